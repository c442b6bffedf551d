// Stand-in for the Tapjoy SDK (it never connects here): the connect listener.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
