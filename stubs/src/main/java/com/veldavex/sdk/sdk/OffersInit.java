// Stand-in for the Veldavex offer wall SDK: opens the wall and hands out the user's credits.
package com.veldavex.sdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.veldavex.sdk.interfaces.OfferWallListener;

/**
 * getOTOfferWallCredits hands the credits the network holds (see credits) to the listener on the
 * main thread and clears them; nothing is reported while none are held.
 */
public class OffersInit {

    /** Network side: credits not yet handed to the app. */
    public static double credits = 0;
    private static double totalCredits = 0;

    private static final OffersInit instance = new OffersInit();
    private OfferWallListener listener;

    public static OffersInit getInstance() {
        return instance;
    }

    public void setOfferWallListener(OfferWallListener listener) {
        this.listener = listener;
    }

    public void getOTOfferWallCredits() {
        if (credits == 0 || listener == null) return;
        final double credited = credits;
        totalCredits += credits;
        credits = 0;
        final double total = totalCredits;
        final OfferWallListener receiver = listener;
        new Handler(Looper.getMainLooper()).post(() -> receiver.onOTOfferWallCredited(credited, total));
    }

    /**
     * Opens the wall as a plain "com.veldavex.OFFER_WALL" intent.
     */
    public void showOfferWall(Activity activity) {
        activity.startActivity(new Intent("com.veldavex.OFFER_WALL"));
    }
}
