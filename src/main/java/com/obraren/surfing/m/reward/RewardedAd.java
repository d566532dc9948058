/*
 * Public entry point for rewarded ads. loadAd checks its arguments and starts a load on a new
 * RewardedAdImp, which is handed to the load callback once loaded. The abstract methods are then
 * used to read the price, attach reward data and a show callback, report bid results and show the
 * ad.
 */
package com.obraren.surfing.m.reward;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.obraren.surfing.Preconditions;
import com.obraren.surfing.coer.AdInfo;
import com.obraren.surfing.coer.AdManagerImpl;
import com.obraren.surfing.m.callback.rewarded.RewardedAdLoadCallback;
import com.obraren.surfing.m.callback.rewarded.RewardedAdShowCallback;

public abstract class RewardedAd {

    public static void loadAd(@NonNull Context context,
                              @NonNull String adUnitId,
                              @NonNull RewardedAdLoadCallback adLoadCallback) {
        Preconditions.requireNonNull(context, "传入广告Context 不能为空");
        Preconditions.requireNonNull(adLoadCallback, "传入广告的回调 不能为空");
        Preconditions.requireNotEmpty(adUnitId, "传入广告adUnitId 不能为空");

        // When the manager reports an invalid config, no load starts and the callback receives
        // nothing.
        if (AdManagerImpl.getInstance().isConfigValid()) {
            new RewardedAdImp(context, adUnitId).load(adLoadCallback);
        }
    }

    public abstract void setBidResult(AdInfo result);

    public abstract Double getPrice();

    public abstract void setRewardInfo(RewardInfo rewardInfo);

    public abstract void setShowCallback(RewardedAdShowCallback showCallback);

    public abstract void show(Activity activity);
}
