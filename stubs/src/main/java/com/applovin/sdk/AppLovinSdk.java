// Stand-in for the AppLovin SDK: the SDK instance, and the network side that its ads read.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

    private static final String TAG = "AppLovinSdk";
    /** Network side: whether a rewarded video load fills, whether an interstitial fills, and the reward amount. */
    public static boolean fills = true;
    public static boolean interstitialFills = true;
    public static int rewardAmount = 100;

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk();
    }

    public void initializeSdk() {
        Log.d(TAG, "initializeSdk");
    }
}
