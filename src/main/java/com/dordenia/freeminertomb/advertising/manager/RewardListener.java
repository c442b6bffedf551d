/*
 * Coin-reward callback handed to the offerwalls and videos by setRewardListener.
 */
package com.dordenia.freeminertomb.advertising.manager;

public interface RewardListener {

    void onEarnedCoinsDialog(final int coins);
    void onEarnedCoinsNoDialog(final int coins);
}
