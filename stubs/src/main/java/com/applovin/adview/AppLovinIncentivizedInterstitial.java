// Stand-in for the AppLovin SDK: the rewarded video, filled at once and played to its end when shown.
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * preload fills at once when AppLovinSdk.fills is set and reports adReceived on the main thread;
 * otherwise failedToReceiveAd (204, no fill) is reported a second later.
 */
public class AppLovinIncentivizedInterstitial {

    private final AppLovinAd ad = () -> "VIDEOA";
    private boolean ready = false;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(final AppLovinAdLoadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (AppLovinSdk.fills) {
            ready = true;
            main.post(() -> listener.adReceived(ad));
        } else {
            main.postDelayed(() -> listener.failedToReceiveAd(204), 1000);
        }
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    /**
     * Plays the ready ad to its end. On the main thread the listeners get adDisplayed,
     * videoPlaybackBegan, videoPlaybackEnded, userRewardVerified with AppLovinSdk.rewardAmount,
     * then adHidden. The ad is no longer ready.
     */
    public void show(Activity activity,
                     final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener) {
        if (!ready) return;
        ready = false;
        final Map<String, String> reward = new HashMap<>();
        reward.put("amount", String.valueOf(AppLovinSdk.rewardAmount));
        new Handler(Looper.getMainLooper()).post(() -> {
            displayListener.adDisplayed(ad);
            playbackListener.videoPlaybackBegan(ad);
            playbackListener.videoPlaybackEnded(ad, 100, true);
            rewardListener.userRewardVerified(ad, reward);
            displayListener.adHidden(ad);
        });
    }
}
