/*
 * Wraps an offerwall SDK whose readiness is tracked by a cached intent. init stores the activity
 * and builds the request callback. Each onResume starts the SDK with the app id and security token
 * and requests the offerwall into that callback. When a reward listener is set, it also asks for
 * the change in coins. The callback keeps the offerwall intent when an ad is available and clears
 * it otherwise; isAvailable and show both depend on that cached intent.
 */
package com.dordenia.freeminertomb.advertising.manager.offerwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.fyber.utils.FyberLogger;
import com.dordenia.freeminertomb.advertising.manager.base.BaseAdvertising;

import java.lang.ref.WeakReference;

public class FyberOfferwall extends BaseAdvertising {

    private WeakReference<Activity> mActivity;
    private RequestCallback mRequestCallback;
    private final String mSecurityToken;
    /**
     * Non-null only between an onAdAvailable callback and the next not-available or error
     * callback.
     */
    private Intent mOfferwallIntent;
    private String mAppID;

    public FyberOfferwall(Context context,
                          String appID,
                          String securityToken) {
        super(context);
        setDebug(true);
        mAppID = appID;
        mSecurityToken = securityToken;
    }

    private void initListeners() {
        mRequestCallback = new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                // NEW_TASK is added because show starts the intent from getContext(), which need
                // not be an activity context.
                mOfferwallIntent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isDebug()) Log.d(TAG, "onAdAvailable: ");
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                mOfferwallIntent = null;
                if (isDebug()) Log.d(TAG, "onAdNotAvailable: ");
            }

            @Override
            public void onRequestError(RequestError requestError) {
                mOfferwallIntent = null;
                if (isDebug()) Log.d(TAG, "onRequestError: " + requestError);
            }
        };
    }

    private void requestReward() {
        VirtualCurrencyRequester
                .create(new VirtualCurrencyCallback() {
                    @Override
                    public void onSuccess(VirtualCurrencyResponse virtualCurrencyResponse) {
                        // The SDK's delta is cast to int. Only a non-zero result reaches the
                        // reward listener, so a negative delta is passed on as well.
                        int coins = (int) virtualCurrencyResponse.getDeltaOfCoins();
                        if (coins != 0 && getRewardListener() != null) {
                            getRewardListener().onEarnedCoinsDialog(coins);
                        }
                        if (isDebug()) Log.d(TAG, "onSuccess: ");
                    }

                    @Override
                    public void onError(VirtualCurrencyErrorResponse virtualCurrencyErrorResponse) {
                        if (isDebug()) Log.d(TAG, "onError: "
                                + virtualCurrencyErrorResponse);
                    }

                    @Override
                    public void onRequestError(RequestError requestError) {
                        if (isDebug()) Log.d(TAG, "onRequestError: " + requestError);
                    }
                })
                .request(mActivity.get());
    }

    public void init(Activity activity) {
        // init must run before onResume, which reads the activity reference and the callback built
        // here.
        isInited = true;
        mActivity = new WeakReference<>(activity);
        initListeners();
    }

    public boolean isAvailable() {
        return mOfferwallIntent != null;
    }

    public void show() {
        if (isAvailable()) {
            getContext().startActivity(mOfferwallIntent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // SDK logging is turned on at every resume, whatever the debug flag says.
        FyberLogger.enableLogging(true);
        Fyber.Settings settings = Fyber.with(mAppID, mActivity.get())
                .withSecurityToken(mSecurityToken)
                .start();
        // These two settings stop the SDK from showing its own notices on completion and on
        // reward, so rewards reach the user only through the reward listener.
        settings.notifyUserOnCompletion(false);
        settings.notifyUserOnReward(false);
        // Before init the callback is null and no offerwall is requested, so isAvailable stays
        // false.
        if (mRequestCallback != null) {
            OfferWallRequester.create(mRequestCallback)
                    .closeOnRedirect(true)
                    .request(getContext().getApplicationContext());
        }
        // The balance is checked at each resume, so coins earned inside the offerwall are reported
        // once the user comes back to the app.
        if (getRewardListener() != null) {
            requestReward();
        }
    }

    public void setWeakReference(WeakReference<Activity> activity) {
        mActivity = activity;
    }

}
