/*
 * Base for the ad wrappers. It keeps the context, a debug flag that gates lifecycle logging, and
 * the reward and close-video listeners. Both listeners are static, so a listener set through any
 * instance is shared by every subclass instance, and subclasses read the reward listener through
 * getRewardListener. The lifecycle hooks only log when debug is on; subclasses override them and
 * call super first.
 */
package com.dordenia.freeminertomb.advertising.manager.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dordenia.freeminertomb.advertising.manager.CloseVideoListener;
import com.dordenia.freeminertomb.advertising.manager.RewardListener;

public abstract class BaseAdvertising {
    protected final String TAG = getClass().getName();
    private static RewardListener mRewardListener;
    private static CloseVideoListener closeVideoListener;
    private boolean mDebugStatus = true;
    /**
     * Subclasses set this in their init methods; MyOffersOfferwall checks it before forwarding
     * lifecycle calls to its SDK.
     */
    protected boolean isInited = false;
    private Context mContext;

    public BaseAdvertising(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * AdscendmediaOfferwall passes this value as the user id in both of its SDK calls.
     */
    protected String getUserID() {
        return "";
    }

    public void setCloseVideoListener(CloseVideoListener listener) {
        closeVideoListener = listener;
    }

    public void setRewardListener(RewardListener rewardListener) {
        mRewardListener = rewardListener;
    }

    protected RewardListener getRewardListener() {
        return mRewardListener;
    }

    protected void setDebug(boolean debug) {
        mDebugStatus = debug;
    }

    protected boolean isDebug() {
        return mDebugStatus;
    }

    public void onResume() {
        if (mDebugStatus) Log.d(TAG, "onResume: ");
    }

    public void onPause() {
        if (mDebugStatus) Log.d(TAG, "onPause: ");
    }

    public void onStart(Activity activity) {
        if (mDebugStatus) Log.d(TAG, "onStart: ");
    }

    public void onStop(Activity activity) {
        if (mDebugStatus) Log.d(TAG, "onStop: ");
    }

}
