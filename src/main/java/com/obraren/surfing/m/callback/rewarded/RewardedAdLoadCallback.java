/*
 * Binds the generic load callback to RewardedAd, so onAdLoaded receives the rewarded ad instance.
 */
package com.obraren.surfing.m.callback.rewarded;

import com.obraren.surfing.m.callback.AdLoadCallback;
import com.obraren.surfing.m.reward.RewardedAd;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
