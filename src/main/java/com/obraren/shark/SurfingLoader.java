/*
 * Loads and shows a Surfing rewarded ad through the AdLoader lifecycle. doLoad asks
 * RewardedAd.loadAd for the placement. On success it keeps the ad, attaches a RewardInfo carrying
 * the user identifier and reports the load. renderAd sets a show callback that maps Surfing events
 * to the AdLoader callbacks, then shows the ad. When another loader wins the bidding,
 * reportLossBidding passes the winner's eCPM, source name and unit id to the loaded ad.
 */
package com.obraren.shark;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.obraren.shark.ad.SharkSdk;
import com.obraren.shark.ad.adloader.AdLoader;
import com.obraren.shark.ad.adtype.SharkAdType;
import com.obraren.shark.ad.source.adsourcetype.SharkAdSourceType;
import com.obraren.shark.ad.source.bean.ErrorInfo;
import com.obraren.surfing.coer.AdInfo;
import com.obraren.surfing.m.callback.AdError;
import com.obraren.surfing.m.callback.rewarded.RewardedAdLoadCallback;
import com.obraren.surfing.m.callback.rewarded.RewardedAdShowCallback;
import com.obraren.surfing.m.reward.RewardInfo;
import com.obraren.surfing.m.reward.RewardedAd;

public class SurfingLoader extends SurfingBaseLoader {
    private RewardedAd surfingAd;


    public SurfingLoader(Params params) {
        super(params);
    }

    @Override
    protected SharkAdType getAdType() {
        return SharkAdType.REWARD;
    }

    @Override
    protected void doLoad() {
        // The start time is kept so the success callback can log how long the load took. For
        // example, a start at 10000 and a load at 10450 logs end：450.
        long startTime = SystemClock.elapsedRealtime();
        SharkLog.logDebug("", startTime + "");
        RewardedAd.loadAd(activity, placementId, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                SharkLog.logDebug("", "end：" + (SystemClock.elapsedRealtime() - startTime));
                surfingAd = rewardedAd;
                RewardInfo rewardInfo = new RewardInfo();
                // The reward info is attached right after the load and before the ad can be shown,
                // so the reward carries the user identifier.
                rewardInfo.setCdata(SharkSdk.getUserIdentifier());
                surfingAd.setRewardInfo(rewardInfo);
                SurfingLoader.this.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdError adError) {
                onAdLoadFailed(new ErrorInfo(adError.getCode(), adError.getMessage()));
            }

            @Override
            public void onLoadEnded() {

            }
        });
    }

    @Override
    protected void renderAd(Activity activity) {
        // Nothing happens if no ad has loaded. The callback is set before show, so no show event
        // is missed.
        if (surfingAd != null) {
            surfingAd.setShowCallback(new RewardedAdShowCallback() {
                @Override
                public void onAdShown() {
                    onAdShowed();
                }

                @Override
                public void onAdDismissed() {
                    onAdClose();
                }

                @Override
                public void onAdShowFailed(AdError adError) {
                    SurfingLoader.this.onAdShowFailed(new ErrorInfo(adError.getCode(), adError.getMessage()));
                }

                @Override
                public void onAdClicked() {
                    SurfingLoader.this.onAdClicked();
                }

                @Override
                public void onRewardEarned() {
                    onAdRewarded();
                }
            });
            surfingAd.show(activity);
        }
    }

    @Override
    public void reportLossBidding(AdLoader winner) {
        // super runs first. The Surfing bid result is sent only if an ad was loaded.
        super.reportLossBidding(winner);
        if (surfingAd != null) {
            SharkLog.logDebug("AD_LOADER", "SOURCE_TYPE：" + getAdSource().getSourceType().getName() + "，adPlacementId：" + placementId + "，ONE PRICE ECPM：" + winner.getEcpm() + "，START CALLBACK ONE PRICE");
            AdInfo adInfo = new AdInfo();
            adInfo.setPrice(winner.getEcpm());
            adInfo.setName(winner.getAdSource().getSourceType().getName());
            // The winner's ad unit id goes into the type field.
            adInfo.setType(winner.getAdUnitId());
            surfingAd.setBidResult(adInfo);
        }
    }

    @Override
    public String getAdUnitId() {
        // Always empty, so a SurfingLoader that loses to another SurfingLoader passes this empty
        // value as the type.
        return "";
    }

    @Override
    public void release() {

    }

    @Override
    public double getEcpm() {
        if (surfingAd == null) {
            return 0;
        }
        // The price is returned as the Surfing ad gives it, with none of the revenue-times-1000
        // step the MAX loaders use. Before a load it is 0.
        return surfingAd.getPrice();
    }

    @Override
    public String getNetworkName() {
        // Fixed to the enum constant's name, not a network name reported by the ad.
        return SharkAdSourceType.SURFING.name();
    }


}
