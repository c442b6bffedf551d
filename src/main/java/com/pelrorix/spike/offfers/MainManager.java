/*
 * Singleton manager that holds the single reward listener. It lets a reward request through only
 * when an activity is still referenced, state is 1, a config exists and a listener is set. The
 * JSON answer is parsed into Reward objects and handed to that listener.
 */
package com.pelrorix.spike.offfers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrorix.spike.offfers.Models.Reward;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.BaseManager;

public class MainManager extends BaseManager {


    private static RewardListener rewardListener;


    public static MainManager instance = new MainManager();

    protected MainManager() {
    }


    public static RewardListener getRewardListener() {
        return rewardListener;
    }

    public static void setRewardListener(RewardListener rewardListener) {
        MainManager.rewardListener = rewardListener;
        // Setting a listener triggers a request right away, because requestRewards returns early
        // while no listener is set.
        MainManager.instance.requestRewards();

    }


    @Override
    public void requestRewards() {
        if (activityRef == null || activityRef.get() == null)
            return;
        if (state != 1 || config == null || rewardListener == null)
            return;
        super.requestRewards();
    }

    @Override
    public void onRewardsReceived(String s) {
        try {

            // The anonymous TypeToken subclass keeps the generic List<Reward> type at runtime, so
            // Gson builds Reward elements rather than maps.
            Type listType = new TypeToken<List<Reward>>() {
            }.getType();
            List<Reward> rewards = new Gson().fromJson(s, listType);


            // Only a non-empty list removes handler messages 1 and 2. An empty or null answer
            // leaves them queued, and parse errors are swallowed by the catch below.
            if (rewards != null && rewards.size() > 0) {
                handler.removeMessages(1);
                handler.removeMessages(2);
                if (MainManager.getRewardListener() != null) {
                    MainManager.getRewardListener().onRewarded(rewards);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
