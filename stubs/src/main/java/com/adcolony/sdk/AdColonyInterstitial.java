// Stand-in for the AdColony SDK: a filled interstitial, played to its end when shown.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {

    AdColonyInterstitial() {
    }

    /**
     * Reports the reward (AdColony.rewardAmount, successful when AdColony.viewCompletes) to the
     * reward listener on the main thread.
     */
    public void show() {
        final AdColonyReward reward = new AdColonyReward(AdColony.rewardAmount, AdColony.viewCompletes);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdColony.rewardListener != null) AdColony.rewardListener.onReward(reward);
        });
    }
}
