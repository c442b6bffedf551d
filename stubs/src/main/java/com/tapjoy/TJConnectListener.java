// Stand-in for the Tapjoy SDK, only so that TapjoyOfferwall compiles (the app never creates it): the connect listener.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
