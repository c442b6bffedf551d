/*
 * Wraps one rewarded video and one interstitial ad, both built in init from the activity's
 * application context and loaded right away. init must run before isAvailable,
 * isAvailableInterstitial, showInterstitial or standardShow, because those call the ad objects
 * without a null check. onResume starts a timer that keeps requesting whichever ad is not loaded,
 * and onPause cancels it. standardShow stores defReward and plays the video. The close callback
 * then pays that amount, or reports a spin, depending on showType, and afterwards resets showType
 * to STANDARD.
 */
package com.dordenia.freeminertomb.advertising.manager.video;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.dordenia.freeminertomb.advertising.manager.RouletteRewardListener;
import com.dordenia.freeminertomb.advertising.manager.base.BaseVideoAdvertising;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class AppNextVideo extends BaseVideoAdvertising {
    private final String videoPlacement;
    private final String interstitialPlacement;
    private RewardedVideo rewardedVideo;
    private Interstitial interstitial;
    private WeakReference<Activity> mActivityReference;
    private Timer timer;
    // Number of rewarded videos watched; loading stops after 5
    private int counter = 0;
    private final int defReward;
    private int reward = 0;

    private RouletteRewardListener rouletteRewardListener;


    public AppNextVideo(Context context, String videoPlacement, String interstitialPlacement, int defReward) {
        super(context);
        this.videoPlacement = videoPlacement;
        this.interstitialPlacement = interstitialPlacement;
        this.defReward = defReward;
        setDebug(true);
    }

    private void initListeners() {
        // Runs when a rewarded video is closed. It is the only place here that consumes reward and
        // counter.
        rewardedVideo.setOnAdClosedCallback(() -> {
            // Coins are paid only while counter is below 5. counter only advances when a reward
            // listener is set, so closes with no listener do not count toward the cap. Example:
            // with defReward 10, standardShow sets reward to 10, this close pays 10, and reward
            // drops back to 0, so a second close with no new standardShow pays nothing.
            if ((showType == ShowType.STANDARD || showType == ShowType.FIX) && counter < 5) {
                if (getRewardListener() != null) {
                    counter++;
                    if (reward != 0)
                        getRewardListener().onEarnedCoinsNoDialog(reward);
                    reward = 0;
                    if (isDebug())
                        Log.d(TAG, "init: Counter " + counter);
                }
            }
            if (showType == ShowType.SPIN) {
                if (rouletteRewardListener != null)
                    rouletteRewardListener.onEarnedSpin();
            }
            // The reset makes a SPIN or FIX mode apply to a single close only.
            showType = ShowType.STANDARD;
        });
        rewardedVideo.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
            }
        });
        rewardedVideo.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded() {
                if (isDebug()) Log.d(TAG, "Loaded:Video Load Finish ");
            }
        });
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                if (isDebug()) Log.d(TAG, "ERROR:Interstitial " + error);
            }
        });
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                if (isDebug()) Log.d(TAG, "onAdClose: ");
            }
        });
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded() {
                if (isDebug()) Log.d(TAG, "OnAdLoadedCallback:Interstitial ");
            }
        });
    }

    /**
     * Requests an interstitial only if one is not already loaded, so repeated calls from the timer
     * and from availability checks do not stack requests.
     */
    private void loadInterstitial() {
        if (interstitial != null)
            if (!interstitial.isAdLoaded()) {
                interstitial.loadAd();
                if (isDebug()) Log.d(TAG, "loadInterstitial: Load Start ");
            }
    }

    private void loadVideo() {
        if (rewardedVideo != null)
            if (!rewardedVideo.isAdLoaded() && counter < 5) {
                rewardedVideo.loadAd();
                if (isDebug()) Log.d(TAG, "loadVideo: Load Start ");
            }
    }

    public void init(Activity activity) {
        mActivityReference = new WeakReference<>(activity);
        interstitial = new Interstitial(mActivityReference.get().getApplicationContext(), interstitialPlacement);
        rewardedVideo = new RewardedVideo(mActivityReference.get().getApplicationContext(), videoPlacement);
        // initListeners calls setters on both ad objects, so it has to follow their construction.
        initListeners();
        loadVideo();
        loadInterstitial();
    }

    /**
     * Each check also starts a load when no video is held, so polling availability keeps a video
     * coming. The answer is read from isAdLoaded after that call.
     */
    public boolean isAvailable() {
        if (isDebug())
            Log.d(TAG, "isAvailableRewarded: " + (counter < 5 && rewardedVideo.isAdLoaded()));
        loadVideo();
        return counter < 5 && rewardedVideo.isAdLoaded();
    }

    public boolean isAvailableInterstitial() {
        if (isDebug())
            Log.d(TAG, "isAvailable: " + interstitial.isAdLoaded());
        loadInterstitial();
        return interstitial.isAdLoaded();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot be rescheduled, which is why onResume creates a fresh one.
        if (timer != null) timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retry loading both ads every 30 seconds while resumed
        timer = new Timer();
        // A delay of 0 makes the first attempt immediate. The task runs on the Timer's own
        // background thread, not the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadInterstitial();
                loadVideo();
            }
        }, 0, 30 * 1000);
    }

    public void setRouletteRewardListener(RouletteRewardListener rouletteRewardListener) {
        this.rouletteRewardListener = rouletteRewardListener;
    }

    public void setWeakReference(WeakReference<Activity> mActivityReference) {
        this.mActivityReference = mActivityReference;
    }

    public void showInterstitial() {
        if (interstitial.isAdLoaded()) {
            interstitial.showAd();
            if (isDebug()) Log.d(TAG, "onClose: ");
        }
    }

    @Override
    public void standardShow() {
        showType = ShowType.STANDARD;
        // reward is set before the loaded check. If no video is loaded, nothing plays, but reward
        // keeps defReward until a later close pays it.
        reward = defReward;
        if (rewardedVideo.isAdLoaded())
            rewardedVideo.showAd();
    }
}
