// Stand-in for the NativeX SDK: sessions, the offer wall ad and the user's rewards.
package com.nativex.monetization;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.business.reward.RewardData;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * A session is always created. fetchAd makes the placement ready at once when the network fills
 * (see fills), and not ready when it does not. The rewards the network holds for the user go to
 * the reward listener when one is set, and are then cleared. Callbacks run on the main thread.
 */
public class MonetizationManager {

    private static final String TAG = "MonetizationManager";
    /** Network side: whether a fetch fills, and the rewards held for the user. */
    public static boolean fills = true;
    public static List<Reward> rewards = new ArrayList<>();

    private static final Set<NativeXAdPlacement> readyAds = EnumSet.noneOf(NativeXAdPlacement.class);

    public static void createSession(Activity activity, String appId, final SessionListener listener) {
        Log.d(TAG, "createSession: " + appId);
        new Handler(Looper.getMainLooper()).post(() -> listener.createSessionCompleted(true, false, null));
    }

    /**
     * The app passes no ad event listener; events are not reported.
     */
    public static void fetchAd(Activity activity, NativeXAdPlacement placement, Object adEventListener) {
        if (fills) readyAds.add(placement);
        else readyAds.remove(placement);
    }

    public static boolean isAdReady(NativeXAdPlacement placement) {
        return readyAds.contains(placement);
    }

    /**
     * Opens the wall as a plain "com.nativex.OFFER_WALL" intent; the placement is no longer ready.
     */
    public static void showReadyAd(Activity activity, NativeXAdPlacement placement, Object adEventListener) {
        if (readyAds.remove(placement)) {
            activity.startActivity(new Intent("com.nativex.OFFER_WALL"));
        }
    }

    public static void setRewardListener(final RewardListener listener) {
        if (rewards.isEmpty()) return;
        final RewardData data = new RewardData(rewards.toArray(new Reward[0]));
        rewards.clear();
        new Handler(Looper.getMainLooper()).post(() -> listener.onRedeem(data));
    }
}
