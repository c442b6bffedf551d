// Stand-in for the AppLovin SDK: the factory of interstitial dialogs.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    /**
     * The dialog's ad is filled at once when AppLovinSdk.interstitialFills is set.
     */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog(AppLovinSdk.interstitialFills);
    }
}
