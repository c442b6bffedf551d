// Stand-in for the NativeX SDK: the rewards handed to the reward listener at once.
package com.nativex.monetization.business.reward;

public class RewardData {

    private final Reward[] rewards;

    public RewardData(Reward[] rewards) {
        this.rewards = rewards;
    }

    public Reward[] getRewards() {
        return rewards;
    }
}
