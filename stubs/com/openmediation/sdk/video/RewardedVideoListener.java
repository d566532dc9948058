package com.openmediation.sdk.video;

import com.openmediation.sdk.utils.error.Error;
import com.openmediation.sdk.utils.model.Scene;

/**
 * Stand-in for OpenMediation's rewarded video listener (not the SDK).
 */
public interface RewardedVideoListener {
    void onRewardedVideoAvailabilityChanged(boolean isAvailable);

    void onRewardedVideoAdShowFailed(Scene scene, Error error);

    void onRewardedVideoAdShowed(Scene scene);

    void onRewardedVideoAdClicked(Scene scene);

    void onRewardedVideoAdClosed(Scene scene);

    void onRewardedVideoAdStarted(Scene scene);

    void onRewardedVideoAdEnded(Scene scene);

    void onRewardedVideoAdRewarded(Scene scene);
}
