package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's reward (not the SDK); nothing reads it.
 */
public class MaxReward {
}
