// Stand-in for the NativeX SDK: one reward credited to the user.
package com.nativex.monetization.business.reward;

public class Reward {

    private final int amount;

    public Reward(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
