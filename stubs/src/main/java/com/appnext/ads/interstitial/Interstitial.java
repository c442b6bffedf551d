// Stand-in for the AppNext SDK: the interstitial ad, filled at once and played to its end when shown.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * loadAd fills at once when the network fills (see fills) and reports adLoaded on the main thread;
 * otherwise adError is reported a second later. Safe to call off the main thread.
 */
public class Interstitial {

    private static final String TAG = "Interstitial";
    /** Network side: whether a load fills. */
    public static boolean fills = true;

    private final String placementId;
    private volatile boolean loaded = false;
    private OnAdLoaded onAdLoaded;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.d(TAG, "loadAd: " + placementId);
        Handler main = new Handler(Looper.getMainLooper());
        if (fills) {
            loaded = true;
            main.post(() -> {
                if (onAdLoaded != null) onAdLoaded.adLoaded();
            });
        } else {
            main.postDelayed(() -> {
                if (onAdError != null) onAdError.adError("No Ads");
            }, 1000);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Plays the loaded ad to its end: it is no longer loaded, and adClosed follows.
     */
    public void showAd() {
        if (!loaded) return;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onAdClosed != null) onAdClosed.onAdClosed();
        });
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }
}
