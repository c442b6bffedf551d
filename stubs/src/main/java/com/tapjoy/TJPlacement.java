// Stand-in for the Tapjoy SDK (it never connects here): a placement.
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
