/*
 * Wraps AdColony rewarded interstitials. init configures the SDK with the app and zone IDs,
 * registers the reward listener and requests the first ad, which the request listener keeps as the
 * ready interstitial. standardShow plays the stored ad, clears it and at once requests the next
 * one. When AdColony reports a reward, showType picks the payout: the SDK amount, a roulette spin,
 * or mReward once or doubled. Then showType goes back to STANDARD.
 */
package com.dordenia.freeminertomb.advertising.manager.video;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyRewardListener;
import com.dordenia.freeminertomb.advertising.manager.RouletteRewardListener;
import com.dordenia.freeminertomb.advertising.manager.base.BaseVideoAdvertising;

import java.lang.ref.WeakReference;

public class AdColonyVideo extends BaseVideoAdvertising {
    /**
     * Static, so the IDs from the most recently constructed instance are used by every instance
     * for configure and for each request.
     */
    private static String mAppID;
    private static String mZoneID;
    private AdColonyInterstitial mAdColonyInterstitial;
    private AdColonyInterstitialListener mAdColonyInterstitialListener;
    private AdColonyRewardListener mAdColonyRewardListener;
    private WeakReference<Activity> mActivity;
    private RouletteRewardListener mRouletteRewardListener;
    /**
     * Base amount for the FIX and DOUBLE payouts; for example, 50 pays 50 for FIX and 100 for
     * DOUBLE, and it is cleared to 0 after either payout.
     */
    private int mReward = 0;

    public AdColonyVideo(Context context, String appID, String zoneID) {
        super(context);
        AdColonyVideo.mAppID = appID;
        AdColonyVideo.mZoneID = zoneID;
        setDebug(true);
    }

    private void initListeners() {
        mAdColonyInterstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // Only the latest filled ad is kept; isAvailable is true exactly while this field
                // is non-null.
                mAdColonyInterstitial = ad;
                if (isDebug()) Log.d(TAG, "onRequestFilled");
            }
        };

        mAdColonyRewardListener = reward -> {
            if (isDebug()) Log.d(TAG, "onReward. Type:" + showType.name());
            // A skipped or failed view pays nothing.
            if (reward.success()) {
                switch (showType) {
                    case STANDARD:
                        if (getRewardListener() != null)
                            getRewardListener().onEarnedCoinsNoDialog(reward.getRewardAmount());
                        break;
                    case SPIN:
                        if (mRouletteRewardListener != null)
                            mRouletteRewardListener.onEarnedSpin();
                        break;
                    case FIX:
                        if (getRewardListener() != null) {
                            getRewardListener().onEarnedCoinsNoDialog(mReward);
                            // Cleared only when a listener took the payout, so without a listener
                            // the amount stays for a later reward.
                            mReward = 0;
                        }
                        break;
                    case DOUBLE:
                        if (getRewardListener() != null) {
                            getRewardListener().onEarnedCoinsNoDialog(mReward * 2);
                            mReward = 0;
                        }
                        break;
                }
            }
            // Reset even after an unsuccessful view, so the next reward defaults to the STANDARD
            // payout unless a caller sets showType again.
            showType = ShowType.STANDARD;
        };
    }

    private void show() {
        mAdColonyInterstitial.show();
        // Cleared after showing so that isAvailable stays false until the new request below is
        // filled.
        mAdColonyInterstitial = null;
        // Request the next ad right away
        AdColony.requestInterstitial(mZoneID, mAdColonyInterstitialListener);
    }

    public void init(Activity activity) {
        this.isInited = true;
        mActivity = new WeakReference<>(activity);
        initListeners();
        AdColony.configure(mActivity.get(), mAppID, mZoneID);
        // The reward listener is registered on the SDK itself, so rewards from any interstitial
        // this class shows arrive here.
        AdColony.setRewardListener(mAdColonyRewardListener);
        AdColony.requestInterstitial(mZoneID, mAdColonyInterstitialListener);
        if (isDebug()) Log.d(TAG, "init: " + activity.getClass().getName());
    }

    public boolean isAvailable() {
        return mAdColonyInterstitial != null;
    }

    public void setRouletteRewardListener(RouletteRewardListener mRouletteRewardListener) {
        this.mRouletteRewardListener = mRouletteRewardListener;
    }

    public void setWeakReference(WeakReference<Activity> activity) {
        this.mActivity = activity;
    }

    @Override
    public void standardShow() {
        if (isAvailable()) {
            showType = ShowType.STANDARD;
            show();
        }
        Log.d(TAG, "standardShow");
    }
}
