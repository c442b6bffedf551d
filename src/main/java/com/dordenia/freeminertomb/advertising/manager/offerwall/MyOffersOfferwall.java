/*
 * Wraps an offerwall SDK that is driven through static MainManager calls. init registers a reward
 * listener and then initialises the SDK with the app id. Once inited, onResume and onPause are
 * forwarded to the SDK, and show opens the wall.
 */
package com.dordenia.freeminertomb.advertising.manager.offerwall;

import android.app.Activity;
import android.content.Context;

import com.pelrorix.spike.offfers.MainManager;
import com.pelrorix.spike.offfers.Models.Reward;
import com.dordenia.freeminertomb.advertising.manager.base.BaseAdvertising;

import java.lang.ref.WeakReference;

public class MyOffersOfferwall extends BaseAdvertising {

    private WeakReference<Activity> mWeakReference;
    private final String mAppID;

    public MyOffersOfferwall(Context context, String appID) {
        super(context);
        mAppID = appID;
        setDebug(true);
    }

    private void initListeners() {
        // All reward amounts in one callback are summed into one dialog: rewards of 10 and 5 give
        // 15. An empty list shows nothing.
        MainManager.setRewardListener(list -> {
            if (!list.isEmpty()) {
                int count = 0;
                for (Reward reward : list) {
                    count += reward.amount;
                }
                if (getRewardListener() != null) {
                    getRewardListener().onEarnedCoinsDialog(count);
                }
            }
        });
    }

    public void init() {
        // The flag is set here, so onResume and onPause forward to the SDK from this point on.
        isInited = true;
        initListeners();
        MainManager.init(getContext(), mAppID, "");
    }

    public boolean isAvailable() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInited) {
            MainManager.onResume(getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInited) {
            MainManager.onPause();
        }
    }

    public void show() {
        MainManager.showOfferWall();
    }

    public void setWeakReference(WeakReference<Activity> activity) {
        mWeakReference = activity;
    }
}
