// Stand-in for the AppLovin SDK: the reward listener of rewarded videos.
package com.applovin.sdk;

import java.util.Map;

public interface AppLovinAdRewardListener {
    /** The map holds the reward under "amount", as a String. */
    void userRewardVerified(AppLovinAd ad, Map map);

    void userOverQuota(AppLovinAd ad, Map map);

    void userRewardRejected(AppLovinAd ad, Map map);

    void validationRequestFailed(AppLovinAd ad, int errorCode);

    void userDeclinedToViewAd(AppLovinAd ad);
}
