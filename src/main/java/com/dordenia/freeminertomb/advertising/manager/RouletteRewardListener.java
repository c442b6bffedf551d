package com.dordenia.freeminertomb.advertising.manager;

/**
 * Received callbacks events only from Roulette enable video advertising like: AppNext, Adcolony, AppLovin, Fyber, Vungle.
 */

public interface RouletteRewardListener {

    /**
     * Carries no amount; each call stands for one earned spin.
     */
    void onEarnedSpin();
}
