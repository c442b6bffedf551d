// Stand-in for the Fyber SDK: the offer wall request.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;

/**
 * When Fyber.fills is set, onAdAvailable gets a plain "com.fyber.OFFER_WALL" intent on the main
 * thread; otherwise onAdNotAvailable follows a second later.
 */
public class OfferWallRequester {

    private static final String ACTION_OFFER_WALL = "com.fyber.OFFER_WALL";

    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public OfferWallRequester closeOnRedirect(boolean closeOnRedirect) {
        return this;
    }

    public void request(Context context) {
        Handler main = new Handler(Looper.getMainLooper());
        if (Fyber.fills) {
            main.post(() -> callback.onAdAvailable(new Intent(ACTION_OFFER_WALL)));
        } else {
            main.postDelayed(() -> callback.onAdNotAvailable(AdFormat.OFFER_WALL), 1000);
        }
    }
}
