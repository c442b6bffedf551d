package com.pelrorix.spike.offfers.Models;

/**
 * One reward the offer server owes the user, read by Gson from the rewards answer.
 */
public class Reward {
    public int amount;
}
