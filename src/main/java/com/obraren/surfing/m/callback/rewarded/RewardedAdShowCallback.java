/*
 * Adds a reward-earned event to the common show callback for rewarded ads.
 */
package com.obraren.surfing.m.callback.rewarded;

import com.obraren.surfing.m.callback.AdShowCallback;

public abstract class RewardedAdShowCallback extends AdShowCallback {

    public abstract void onRewardEarned();
}
