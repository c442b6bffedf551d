// Stand-in for the Vungle SDK: the publisher singleton that caches and plays video ads.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * init caches an ad at once when the network fills (see fills); otherwise onAdUnavailable follows a
 * second later. playAd plays the cached ad to its end and caches the next one. Events reach the
 * listeners on the main thread.
 */
public class VunglePub {

    private static final String TAG = "VunglePub";
    private static final int VIDEO_MILLIS = 15000;
    /** Network side: whether an ad is cached. */
    public static boolean fills = true;

    private static final VunglePub instance = new VunglePub();
    private EventListener[] listeners = new EventListener[0];
    private boolean playable = false;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        Log.d(TAG, "init: " + appId);
        cacheAd();
    }

    public void setEventListeners(EventListener... listeners) {
        this.listeners = listeners;
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd() {
        if (!playable) return;
        playable = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventListener listener : listeners) {
                listener.onAdPlayableChanged(false);
                listener.onAdStart();
                listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
                listener.onAdEnd(true, false);
            }
            cacheAd();
        });
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    private void cacheAd() {
        Handler main = new Handler(Looper.getMainLooper());
        playable = fills;
        if (fills) {
            main.post(() -> {
                for (EventListener listener : listeners) listener.onAdPlayableChanged(true);
            });
        } else {
            main.postDelayed(() -> {
                for (EventListener listener : listeners) listener.onAdUnavailable("No ad");
            }, 1000);
        }
    }
}
