/*
 * Wraps an offerwall SDK reached through singletons. The constructor builds the publisher id by
 * appending the device's Android id and "2" to the given id. init passes that id, with the app id
 * and secret key, to the SDK's settings and registers a listener. Credits the SDK reports go to
 * the shared reward listener, and each resume asks the SDK for pending credits when a reward
 * listener is set.
 */
package com.dordenia.freeminertomb.advertising.manager.offerwall;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.veldavex.sdk.OTOfferWallSettings;
import com.veldavex.sdk.interfaces.OfferWallListener;
import com.veldavex.sdk.sdk.OffersInit;
import com.dordenia.freeminertomb.advertising.manager.base.BaseAdvertising;

import java.lang.ref.WeakReference;

public class VeldavexOfferwall extends BaseAdvertising {
    private WeakReference<Activity> mActivity;
    private String secretKey, pubId, appId;

    public VeldavexOfferwall(Context context, String _secretKey, String _appId, String _pubId) {
        super(context);
        secretKey = _secretKey;
        appId = _appId;
        // For example, publisher id "p" with Android id "abc" gives "pabc2".
        StringBuilder builder = new StringBuilder(_pubId);
        String deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        Log.e("Log.e", "DEVICE_ID " + deviceId);
        pubId = builder
                .append(deviceId)
                .append("2")
                .toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getRewardListener() != null) {
            // Credits requested here arrive through onOTOfferWallCredited, which init registers,
            // so init must already have run.
            OffersInit.getInstance().getOTOfferWallCredits();
        }
    }

    public void init(Activity activity) {
        mActivity = new WeakReference<>(activity);
        OTOfferWallSettings.getInstance().configInit(appId, secretKey, pubId);

        OffersInit.getInstance().setOfferWallListener(new OfferWallListener() {
            @Override
            public void onOTOfferWallInitSuccess() {
                Log.d("Log.d", "onOTOfferWallInitSuccess");
            }

            @Override
            public void onOTOfferWallInitFail(String error) {
                Log.d("Log.d", "onOTOfferWallInitFail " + error);
            }

            @Override
            public void onOTOfferWallOpened() {
                Log.d("Log.d", "onOTOfferWallOpened ");
            }

            @Override
            public void onOTOfferWallClosed() {
                Log.d("Log.d", "onOTOfferWallClosed ");
            }

            @Override
            public void onOTOfferWallCredited(double v, double v1) {
                Log.d("Log.d", "onOTOfferWallCredited .v = " + v + "; v1 = " + v1);
                if (getRewardListener() != null) {
                    Log.d("Log.d", "rewardListener !=null .v = " + v + "; v1 = " + v1);
                    getRewardListener().onEarnedCoinsDialog((int) v);
                }
            }
        });

    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * Needs an activity from init or setWeakReference first.
     */
    public void show() {
        OffersInit.getInstance().showOfferWall(mActivity.get());
    }

    public void setWeakReference(WeakReference<Activity> activity) {
        mActivity = activity;
    }

}
