/*
 * Callback that receives the rewards the offer server reported.
 */
package com.pelrorix.spike.offfers;

import com.pelrorix.spike.offfers.Models.Reward;

import java.util.List;

public interface RewardListener {
    void onRewarded(List<Reward> rewards);
}
