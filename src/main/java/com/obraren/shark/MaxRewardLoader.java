/*
 * Loads and shows a MAX rewarded ad. doLoad gets the MaxRewardedAd for the placement and activity,
 * routes its listener events to the AdLoader callbacks and starts loading, and renderAd shows the
 * ad. Unlike the banner, each onAdLoaded replaces currentAd, which supplies the unit id, the
 * network name and the eCPM. release destroys the rewarded ad.
 */
package com.obraren.shark;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.blankj.utilcode.util.StringUtils;
import com.obraren.shark.ad.adtype.SharkAdType;
import com.obraren.shark.ad.source.bean.ErrorInfo;

public final class MaxRewardLoader extends MaxAdLoader {
    private MaxRewardedAd rewardedAd;


    public MaxRewardLoader(Params params) {
        super(params);
    }

    @Override
    public String getAdUnitId() {
        if (currentAd != null) {
            return currentAd.getAdValue("network_placement", "");
        }
        return "";
    }

    @Override
    protected SharkAdType getAdType() {
        return SharkAdType.REWARD;
    }

    @Override
    protected void doLoad() {
        // Fails at once with code 500 when no activity or placement id is set, before any SDK
        // object is created.
        if (activity == null || TextUtils.isEmpty(placementId)) {
            String errorMessage = StringUtils.getString(R.string.AMaxAd_Interstitial_Null);
            SharkLog.logErrorDefault(errorMessage);
            onAdLoadFailed(new ErrorInfo(500, errorMessage));
            return;
        }
        rewardedAd = MaxRewardedAd.getInstance(placementId, activity);
        // The listener is set before loadAd, so no load result is missed.
        rewardedAd.setListener(new MaxRewardedAdListener() {

            // Video start is not forwarded; onAdDisplayed reports the show instead.
            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                // Video completion maps to onAdFinished, and the reward grant is reported
                // separately through onAdRewarded.
                onAdFinished();
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                onAdRewarded();
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                currentAd = maxAd;
                MaxRewardLoader.this.onAdLoaded();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                onAdShowed();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                onAdClose();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                MaxRewardLoader.this.onAdClicked();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                MaxRewardLoader.this.onAdLoadFailed(new ErrorInfo(maxError.getCode(), maxError.getMessage()));
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                onAdShowFailed(new ErrorInfo(maxError.getCode(), maxError.getMessage()));
            }
        });
        rewardedAd.loadAd();
    }

    @Override
    protected void renderAd(Activity activity) {
        // Does nothing when doLoad returned early and no ad object exists.
        if (rewardedAd != null) {
            rewardedAd.showAd();
        }
    }

    @Override
    public void release() {
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
    }

    @Override
    public double getEcpm() {
        if (currentAd != null && currentAd.getRevenue() > 0) {
            // The eCPM is getRevenue times 1000, e.g. 0.004 gives 4.0. With no ad, or with revenue
            // of 0 or less, it returns 0.
            return currentAd.getRevenue() * 1000;
        }
        return 0;
    }

    @Override
    public String getNetworkName() {
        if (currentAd != null) {
            return currentAd.getNetworkName();
        }
        return "";
    }

}
