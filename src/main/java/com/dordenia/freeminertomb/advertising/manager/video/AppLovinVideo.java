/*
 * Runs AppLovin rewarded videos and, after each paid video, a plain interstitial before the reward
 * is credited. init sets up the SDK, preloads the rewarded ad and creates an interstitial dialog.
 * standardShow plays the video while fewer than 21 shows have started, and the reward callback
 * stores the verified amount in mReward. When the video closes with a non-zero amount,
 * showInterstitial puts up a loading dialog and, two seconds later, the handler shows an
 * interstitial whose close pays by showType. When no interstitial is ready, the payment happens at
 * once.
 */
package com.dordenia.freeminertomb.advertising.manager.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.dordenia.freeminertomb.AESHelper;
import com.dordenia.freeminertomb.advertising.manager.RouletteRewardListener;
import com.dordenia.freeminertomb.advertising.manager.base.BaseVideoAdvertising;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AppLovinVideo extends BaseVideoAdvertising {
    /**
     * Static, so each init replaces the SDK instance used by all AppLovinVideo objects.
     */
    private static AppLovinSdk appLovinSdk;
    private AppLovinIncentivizedInterstitial myIncent;
    private WeakReference<Activity> mActivityReference;
    private AppLovinAdLoadListener mAdLoadListener;
    private AppLovinAdRewardListener mAdRewardListener;
    private AppLovinAdDisplayListener mAdDisplayListener;
    private AppLovinAdVideoPlaybackListener mAppLovinAdVideoPlaybackListener;
    /**
     * Reward of the last verified video; for FIX it is kept as set beforehand, and FIX and DOUBLE
     * payouts clear it.
     */
    private int mReward = 0;
    /**
     * Counts shows started by standardShow; isAvailable accepts values 0 through 20, so an
     * instance plays at most 21 rewarded videos.
     */
    private int mCounter = 0;
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    private RouletteRewardListener mRouletteRewardListener;

    /**
     * Non-null only from showInterstitial until the handler message; the handler treats it as the
     * signal to show the interstitial.
     */
    ProgressDialog dialog;
    /**
     * Set while an interstitial reload or loading dialog is pending and cleared by the handler
     * message, so repeated availability checks cannot start another reload in the meantime.
     */
    private boolean isInterstitialLoading = false;

    public AppLovinVideo(Context context) {
        super(context);
        setDebug(true);
    }

    private void initListeners() {
        mAdLoadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                Log.d("MyApplovin", "AppLovinVideo:adReceived: type = " + ad.getType().toString());
                if (isDebug()) Log.d(TAG, "adReceived: ");
            }

            @Override
            public void failedToReceiveAd(int i) {
                // Each failure starts a new preload straight away.
                myIncent.preload(mAdLoadListener);
                Log.d("MyApplovin", "AppLovinVideo:failedToReceiveAd: int = " + i);
                if (isDebug()) Log.d(TAG, "failedToReceiveAd: ");
            }
        };

        mAdRewardListener = new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd ad, Map map) {
                // FIX keeps its preset amount; other types take the verified amount, which is
                // parsed as a float and truncated, so "12.5" gives 12.
                if (showType != ShowType.FIX)
                    mReward = (int) Float.parseFloat((String) map.get("amount"));
                if (isDebug()) Log.d(TAG, "userRewardVerified: reward = " + mReward);
            }

            @Override
            public void userOverQuota(AppLovinAd ad, Map map) {
                if (isDebug()) Log.d(TAG, "userOverQuota: ");
            }

            @Override
            public void userRewardRejected(AppLovinAd ad, Map map) {
                if (isDebug()) Log.d(TAG, "userRewardRejected: ");
            }

            @Override
            public void validationRequestFailed(AppLovinAd ad, int i) {
                // A failed validation zeroes the amount, so adHidden then shows no interstitial
                // and pays nothing.
                mReward = 0;
                if (isDebug()) Log.d(TAG, "validationRequestFailed: ");
            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd ad) {
                if (isDebug()) Log.d(TAG, "userDeclinedToViewAd: ");
            }
        };

        mAdDisplayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                Log.d("MyApplovin", "adDisplayed: type = " + ad.getType().toString());
                if (isDebug()) Log.d(TAG, "adDisplayed: ");
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                Log.d("MyApplovin", "adHidden: type = " + ad.getType().toString());
                // Nothing is credited here. The reward is paid by mInterstitialDisplayListener when
                // the interstitial closes, or at once when none is ready, and only when a listener
                // is set and mReward is non-zero. That listener also resets showType.
                if (getRewardListener() != null && mReward != 0) {
                    switch (showType) {
                        case STANDARD:
                            if (getRewardListener() != null)
                                showInterstitial();
                            break;
                        case SPIN:
                            if (mRouletteRewardListener != null)
                                showInterstitial();
                            break;
                        case FIX:
                            if (getRewardListener() != null) {
                                showInterstitial();
                            }
                            break;
                        case DOUBLE:
                            if (getRewardListener() != null) {
                                showInterstitial();
                            }
                            break;
                    }
                }
                // After each close a new rewarded ad is preloaded unless one is already ready, so
                // the next isAvailable check can succeed.
                if (!myIncent.isAdReadyToDisplay()) {
                    myIncent.preload(mAdLoadListener);
                }
            }
        };

        mAppLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {
                if (isDebug()) Log.d(TAG, "videoPlaybackBegan: ");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                if (isDebug()) Log.d(TAG, "videoPlaybackEnded: ");
            }
        };
    }

    private void show() {
        if (isAvailable()) {
            // All three listeners are passed per show; the reward and display callbacks above
            // depend on being attached here.
            myIncent.show(mActivityReference.get(),
                    mAdRewardListener,
                    mAppLovinAdVideoPlaybackListener,
                    mAdDisplayListener);
        }
    }

    public void init(Activity activity) {
        this.isInited = true;
        this.mActivityReference = new WeakReference<>(activity);
        initListeners();
        AppLovinSdkSettings settings = new AppLovinSdkSettings();
        settings.setVerboseLogging(true);
        appLovinSdk = AppLovinSdk.getInstance(AESHelper.decryption("32712E13B261F245F4363F5DFAE7994F15ABEC69713B0CE8050F94A13696DC8F35517457ED92D0086416A41F6C1DDD72E37F3099A6F29F93FB39C12B773CB201292265A1B1BD0B0FB69465CE33A9D1CB33975F70B41CF315A0F465A6FCC63B3D"), settings, activity);
        appLovinSdk.initializeSdk();
        // The rewarded ad object is built from the SDK initialized just above and preloaded before
        // any show.
        myIncent = AppLovinIncentivizedInterstitial.create(appLovinSdk);
        myIncent.preload(mAdLoadListener);
        // Initial interstitial dialog checked by isAvailableInterstitial; the handler builds a new
        // one before every interstitial show.
        interstitialAdDialog = AppLovinInterstitialAd.create(appLovinSdk, mActivityReference.get());
    }

    public boolean isAvailable() {
        // The counter is checked before the ready state, so after 21 shows this returns false even
        // when an ad is loaded.
        return mCounter <= 20 && myIncent.isAdReadyToDisplay();
    }


    public boolean isAvailableInterstitial() {
        Log.d("MyApplovin", "AppLovinVideo:isAvailableInterstitial: ");
        // Re-arms message 1 for five seconds on every check; removeMessages keeps only one
        // pending, and that message clears isInterstitialLoading.
        mLoadingHandler.removeMessages(1);
        mLoadingHandler.sendEmptyMessageDelayed(1, 5000);
        // Rebuilds the dialog only when it is not ready and no reload is pending, so a burst of
        // checks rebuilds it once.
        if (!interstitialAdDialog.isAdReadyToDisplay() && !isInterstitialLoading) {
            isInterstitialLoading = true;
            interstitialAdDialog = AppLovinInterstitialAd.create(appLovinSdk, mActivityReference.get());
        }
        return interstitialAdDialog.isAdReadyToDisplay();
    }

    public void setRouletteRewardListener(RouletteRewardListener listener) {
        this.mRouletteRewardListener = listener;
    }

    public void setWeakReference(WeakReference<Activity> activity) {
        this.mActivityReference = activity;
    }

    // Once the delay has passed, closes the loading dialog and shows an interstitial that pays out on close
    @SuppressLint("HandlerLeak")
    private Handler mLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isInterstitialLoading = false;
            // dialog is set only from showInterstitial until this message, so a message armed by
            // isAvailableInterstitial alone shows nothing.
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
                // Cleared so that a later availability check shows no interstitial of its own.
                dialog = null;
                // A new dialog is built for each show and given mInterstitialDisplayListener, so
                // its close triggers the payout.
                interstitialAdDialog = AppLovinInterstitialAd.create(appLovinSdk, mActivityReference.get());
                interstitialAdDialog.show();
                interstitialAdDialog.setAdDisplayListener(mInterstitialDisplayListener);
            }
        }
    };

    // Pays the rewarded video's reward by showType, then goes back to STANDARD.
    private final AppLovinAdDisplayListener mInterstitialDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {

        }

        @Override
        public void adHidden(AppLovinAd ad) {
            switch (showType) {
                case STANDARD:
                    if (getRewardListener() != null)
                        getRewardListener().onEarnedCoinsNoDialog(mReward);
                    break;
                case SPIN:
                    if (mRouletteRewardListener != null)
                        mRouletteRewardListener.onEarnedSpin();
                    break;
                case FIX:
                    if (getRewardListener() != null)
                        getRewardListener().onEarnedCoinsNoDialog(mReward);
                    // Unlike STANDARD, FIX and DOUBLE clear mReward even when no listener took the
                    // payout.
                    mReward = 0;
                    break;
                case DOUBLE:
                    if (getRewardListener() != null)
                        getRewardListener().onEarnedCoinsNoDialog(mReward * 2);
                    mReward = 0;
            }
            showType = ShowType.STANDARD;
        }
    };

    public void showInterstitial() {

        if (isAvailableInterstitial()) {
            // The loading dialog stays up until message 1 fires; the handler then dismisses it and
            // shows the interstitial.
            dialog = ProgressDialog.show(mActivityReference.get(), "Loading", "Please wait...", true);
            dialog.show();
            isInterstitialLoading = true;
            // Replaces the five-second message armed by isAvailableInterstitial with a two-second
            // one, so the interstitial follows sooner.
            mLoadingHandler.removeMessages(1);
            mLoadingHandler.sendEmptyMessageDelayed(1, 2000);

        } else {
            // No interstitial to wait for: the reward is paid at once.
            mInterstitialDisplayListener.adHidden(null);
        }
    }

    @Override
    public void standardShow() {
        if (isAvailable()) {
            show();
            showType = ShowType.STANDARD;
            // Counted only when a video was shown; after the 21st, isAvailable stays false for
            // this instance.
            mCounter++;
        }
    }
}
