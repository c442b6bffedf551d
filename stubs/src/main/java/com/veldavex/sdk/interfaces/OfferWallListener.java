// Stand-in for the Veldavex offer wall SDK: the offer wall listener.
package com.veldavex.sdk.interfaces;

public interface OfferWallListener {
    void onOTOfferWallInitSuccess();

    void onOTOfferWallInitFail(String error);

    void onOTOfferWallOpened();

    void onOTOfferWallClosed();

    /** credits: newly credited to the user; total: all credited so far. */
    void onOTOfferWallCredited(double credits, double total);
}
