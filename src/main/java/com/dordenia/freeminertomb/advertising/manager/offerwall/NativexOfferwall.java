/*
 * Wraps an offerwall SDK that needs a session. Each onResume creates a session with the stored
 * activity and app key. When the session callback reports success, it fetches an ad for the
 * placement. isAvailable asks the SDK whether that placement is ready, and show displays it only
 * then. Rewards from the SDK are summed and passed to the shared reward listener.
 */
package com.dordenia.freeminertomb.advertising.manager.offerwall;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.dordenia.freeminertomb.advertising.manager.base.BaseAdvertising;

import java.lang.ref.WeakReference;

public class NativexOfferwall extends BaseAdvertising {

    private SessionListener mSessionListener;
    private WeakReference<Activity> mActivity;
    /**
     * The SDK's own RewardListener type, distinct from the app's RewardListener held by the base
     * class.
     */
    private RewardListener mRewardListener;
    private NativeXAdPlacement mAdPlacement;
    private String mAppKey;

    public NativexOfferwall(Context context,
                            String appKey,
                            NativeXAdPlacement placement) {
        super(context);
        mAppKey = appKey;
        mAdPlacement = placement;
        setDebug(true);
    }

    private void initListeners() {
        mSessionListener = (sessionCreated, isfirstInstall, error) -> {
            if (sessionCreated) {
                // A fetch follows each successful session, so a new fetch is made on every resume.
                MonetizationManager.fetchAd(mActivity.get(), mAdPlacement, null);
            } else {
                Log.d(TAG, ": error");
            }
        };
        // Every reward amount in the callback is added, so 20 and 30 give 50. The listener is
        // called even when the total is zero.
        mRewardListener = data -> {
            Reward[] list = data.getRewards();
            int count = 0;
            for (Reward reward : list) {
                count += reward.getAmount();
            }
            if (getRewardListener() != null) {
                getRewardListener().onEarnedCoinsDialog(count);
            }
        };
    }

    /**
     * Must run before onResume, which uses the activity reference and the listeners built here.
     */
    public void init(Activity activity) {
        isInited = true;
        mActivity = new WeakReference<>(activity);
        initListeners();
    }

    public boolean isAvailable() {
        return MonetizationManager.isAdReady(mAdPlacement);
    }

    @Override
    public void onResume() {
        super.onResume();
        MonetizationManager.createSession(mActivity.get(), mAppKey, mSessionListener);
        Log.d(TAG, "onResume()");
        // The reward listener is registered again on every resume.
        MonetizationManager.setRewardListener(mRewardListener);
    }

    public void show() {
        if (isAvailable()) {
            MonetizationManager.showReadyAd(mActivity.get(), mAdPlacement, null);
        }
    }

    public void setWeakReference(WeakReference<Activity> activity) {
        mActivity = activity;
    }

}
