/*
 * Fetches a rewarded video through RewardedVideoRequester. The callback stores the offered Intent,
 * and clears it when no ad comes or the request fails. A non-null rewardedVideoIntent is what
 * counts as available, and loadVideo only sends a request while none is held. standardShow
 * launches that Intent from the activity in the weak reference, so setWeakReference must come
 * first. It then drops the Intent so the next check requests a new ad. The resulting Intent is
 * handed to getRewardVideoResult, which pays coins or a spin according to showType.
 */
package com.dordenia.freeminertomb.advertising.manager.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.dordenia.freeminertomb.advertising.manager.RouletteRewardListener;
import com.dordenia.freeminertomb.advertising.manager.base.BaseVideoAdvertising;

import java.lang.ref.WeakReference;

public class FyberVideo extends BaseVideoAdvertising {

    private WeakReference<Activity> mWeakReference;
    private Intent rewardedVideoIntent = null;
    private RequestCallback requestCallback;
    private int defaultReward;
    RouletteRewardListener rouletteRewardListener;


    public FyberVideo(Context context,int defaultReward) {
        super(context);
        this.defaultReward = defaultReward;
        // The callback is built in the constructor because loadVideo sends nothing while
        // requestCallback is null.
        initListeners();

    }

    private void initListeners() {
        requestCallback = new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                rewardedVideoIntent = intent;
                Log.d(TAG, "Offers are available");
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                rewardedVideoIntent = null;
                Log.d(TAG, "No ad available");
            }

            @Override
            public void onRequestError(RequestError requestError) {
                rewardedVideoIntent = null;
                Log.d(TAG, "Something went wrong with the request: " + requestError.getDescription());
            }

        };
    }

    private void loadVideo() {
        Log.d(TAG, "loadVideo: ");
        // Skipping when an Intent is already held keeps one pending offer at a time.
        if (requestCallback != null && rewardedVideoIntent == null) {
            Log.d(TAG, "loadVideo: Load Start");
            RewardedVideoRequester.create(requestCallback).request(getContext());
        }
    }

    /**
     * data must be non-null, since getStringExtra is called on it directly.
     */
    public void getRewardVideoResult(Intent data) {
        // Only a video watched to the end pays; an aborted or failed one pays nothing.
        if (RewardedVideoRequester.RESULT_FINISHED.equals(
                data.getStringExtra(RewardedVideoRequester.EXTRA_RESULT))) {
            // Only STANDARD and SPIN pay. Any other showType leaves a finished view unrewarded,
            // and showType is not reset here.
            switch (showType) {
                case STANDARD:
                    if (getRewardListener() != null)
                        getRewardListener().onEarnedCoinsNoDialog(defaultReward);
                    break;
                case SPIN:
                    if (rouletteRewardListener != null)
                        rouletteRewardListener.onEarnedSpin();
                    break;
            }
        }
    }

    public void init() {
        loadVideo();
    }

    public boolean isAvailable() {
        loadVideo();
        return rewardedVideoIntent != null;
    }

    public void setRouletteRewardListener(RouletteRewardListener rouletteRewardListener) {
        this.rouletteRewardListener = rouletteRewardListener;
    }

    public void setWeakReference(WeakReference<Activity> mWeakReference) {
        this.mWeakReference = mWeakReference;
    }

    private void showVideo() {
        if(rewardedVideoIntent != null) {
            // The result comes back to this activity under this request code. Clearing the Intent
            // makes each offer single-use.
            mWeakReference.get().startActivityForResult(rewardedVideoIntent, 888);
            rewardedVideoIntent = null;
        }
    }

    @Override
    public void standardShow() {
        // When no Intent is held, isAvailable starts a request and nothing is shown this time.
        if (isAvailable()) {
            showType = ShowType.STANDARD;
            showVideo();
        }
    }

}
