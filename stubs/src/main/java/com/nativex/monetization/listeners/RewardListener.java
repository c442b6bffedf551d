// Stand-in for the NativeX SDK: the listener that receives the user's rewards.
package com.nativex.monetization.listeners;

import com.nativex.monetization.business.reward.RewardData;

public interface RewardListener {
    void onRedeem(RewardData data);
}
