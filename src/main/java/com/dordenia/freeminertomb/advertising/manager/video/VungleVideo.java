/*
 * Drives the Vungle publisher singleton. init registers the app id and a single event listener,
 * after which isAvailable and show simply delegate to it. onAdEnd turns the current showType into
 * a payout: default coins, a spin, a fixed amount or double that amount. Each payout is posted to
 * the main looper. onPause and onResume are forwarded to the SDK only once init has set isInited.
 */
package com.dordenia.freeminertomb.advertising.manager.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;
import com.dordenia.freeminertomb.advertising.manager.RouletteRewardListener;
import com.dordenia.freeminertomb.advertising.manager.base.BaseVideoAdvertising;

import java.lang.ref.WeakReference;

public class VungleVideo extends BaseVideoAdvertising {
    private RouletteRewardListener mRouletteRewardListener;
    private int mReward = 0;
    private String mAppID;
    private EventListener mEventListener;
    private WeakReference<Activity> mWeakReference;
    private int mDefaultReward;


    public VungleVideo(Context context, String appID, int defaultReward) {
        super(context);
        mAppID = appID;
        mDefaultReward = defaultReward;
        setDebug(true);
    }

    private void initListeners() {
        mEventListener = new EventListener() {
            @Override
            public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                // A completed view pays by mode. STANDARD pays mDefaultReward, SPIN reports a
                // spin, FIX pays mReward, and DOUBLE pays twice mReward (for example, 15 becomes
                // 30).
                if (wasSuccessfulView) {
                    switch (showType) {
                        case STANDARD:
                            if (getRewardListener() != null)
                                new Handler(Looper.getMainLooper()).post(() -> getRewardListener()
                                        .onEarnedCoinsNoDialog(mDefaultReward));
                            break;
                        case SPIN:
                            if (mRouletteRewardListener != null)
                                new Handler(Looper.getMainLooper()).post(() -> mRouletteRewardListener.onEarnedSpin());
                            break;
                        case FIX:
                            if (getRewardListener() != null)
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    getRewardListener().onEarnedCoinsNoDialog(mReward);
                                    // mReward is read and cleared when the runnable runs, not when
                                    // it is posted.
                                    mReward = 0;
                                });
                            break;
                        case DOUBLE:
                            if (getRewardListener() != null) {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    getRewardListener().onEarnedCoinsNoDialog(mReward * 2);
                                    mReward = 0;
                                });
                            }
                            break;
                        default:
                            break;
                    }
                    // This reset happens before the posted payouts run. Those payouts do not read
                    // showType, so the reset does not change them.
                    showType = ShowType.STANDARD;
                } else {
                    // An incomplete view still pays mReward in full for FIX. Other modes pay
                    // nothing, and showType stays as it was.
                    if (showType == ShowType.FIX) {
                        Log.d("doubleDebug", "onAdEnd:Canceled ");
                        if (getRewardListener() != null) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                getRewardListener().onEarnedCoinsNoDialog(mReward);
                                mReward = 0;
                            });
                            // This runs before the posted runnable, so it logs mReward before it
                            // is cleared.
                            Log.d("doubleDebug", "onAdEnd:Canceled mReward = " + mReward);
                        }
                    }
                }
            }

            @Override
            public void onAdPlayableChanged(boolean isAdPlayable) {
                if (isDebug()) Log.d(TAG, "onAdPlayableChanged");
            }

            @Override
            public void onAdStart() {
                if (isDebug()) Log.d(TAG, "onAdStart");

            }

            @Override
            public void onAdUnavailable(String reason) {
                if (isDebug()) Log.d(TAG, "onAdUnavailable");
            }

            @Override
            public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
                if (isDebug()) Log.d(TAG, "onVideoView");
            }
        };
    }

    public void init() {
        // isInited gates the pause and resume forwarding. The listener must exist before
        // setEventListeners receives it.
        isInited = true;
        initListeners();
        VunglePub.getInstance().init(getContext(), mAppID);
        VunglePub.getInstance().setEventListeners(mEventListener);
    }

    public boolean isAvailable() {

        // Availability comes entirely from the SDK. No load request is made here.
        return VunglePub.getInstance().isAdPlayable();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInited)
            VunglePub.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInited)
            VunglePub.getInstance().onResume();
    }

    public void setRouletteRewardListener(RouletteRewardListener rouletteRewardListener) {
        mRouletteRewardListener = rouletteRewardListener;
    }

    public void setWeakReference(WeakReference<Activity> weakReference) {
        mWeakReference = weakReference;
    }

    public void show() {
        VunglePub.getInstance().playAd();
    }

    @Override
    public void standardShow() {
        // The mode is set only when an ad is playable, so a failed attempt leaves the previous
        // showType.
        if (isAvailable()) {
            showType = ShowType.STANDARD;
            show();
        }
    }

}
