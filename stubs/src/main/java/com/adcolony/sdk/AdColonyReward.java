// Stand-in for the AdColony SDK: the reward of a watched video.
package com.adcolony.sdk;

public class AdColonyReward {

    private final int rewardAmount;
    private final boolean success;

    AdColonyReward(int rewardAmount, boolean success) {
        this.rewardAmount = rewardAmount;
        this.success = success;
    }

    /**
     * False when the video was skipped or failed.
     */
    public boolean success() {
        return success;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
