// Stand-in for the AppNext SDK: the full-screen ad base, filled at once and played to its end when shown.
package com.appnext.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * loadAd fills at once when the network fills (see fills()) and reports adLoaded on the main thread;
 * otherwise adError is reported a second later. Safe to call off the main thread.
 */
public abstract class FullscreenAd {

    private final String tag;
    private final String placementId;
    private volatile boolean loaded = false;
    private OnAdLoaded onAdLoaded;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;

    protected FullscreenAd(String tag, String placementId) {
        this.tag = tag;
        this.placementId = placementId;
    }

    /** Network side: whether a load fills. */
    protected abstract boolean fills();

    public void loadAd() {
        Log.d(tag, "loadAd: " + placementId);
        Handler main = new Handler(Looper.getMainLooper());
        if (fills()) {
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
