// Stand-in for the Tapjoy SDK, only so that TapjoyOfferwall compiles (the app never creates it): a placement.
package com.tapjoy;

public class TJPlacement {

    public boolean isContentReady() {
        return false;
    }

    public void requestContent() {
    }

    public void showContent() {
    }
}
