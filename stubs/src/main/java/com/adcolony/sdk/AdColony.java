// Stand-in for the AdColony SDK: configuration, the reward listener and interstitial requests.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A request fills at once when the network fills (see fills) and is reported on the main thread.
 * An unfilled request reports nothing.
 */
public class AdColony {

    private static final String TAG = "AdColony";
    /** Network side: whether a request fills, the reward a watched video pays, and whether a view completes. */
    public static boolean fills = true;
    public static int rewardAmount = 100;
    public static boolean viewCompletes = true;

    static AdColonyRewardListener rewardListener;

    public static void configure(Activity activity, String appId, String... zoneIds) {
        Log.d(TAG, "configure: " + appId);
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestInterstitial(String zoneId, final AdColonyInterstitialListener listener) {
        Log.d(TAG, "requestInterstitial: " + zoneId);
        if (fills) {
            final AdColonyInterstitial ad = new AdColonyInterstitial();
            new Handler(Looper.getMainLooper()).post(() -> listener.onRequestFilled(ad));
        }
    }
}
