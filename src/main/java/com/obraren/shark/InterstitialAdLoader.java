package com.obraren.shark;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.blankj.utilcode.util.StringUtils;
import com.obraren.shark.ad.adloader.AdLoader;
import com.obraren.shark.ad.adtype.SharkAdType;
import com.obraren.shark.ad.source.bean.ErrorInfo;

/**
 * Adapts a MAX interstitial ad to the loader contract. doLoad checks the inherited activity and
 * placement id, creates the interstitial, forwards each of its callbacks to the matching lifecycle
 * method of this loader, and starts loading. The ad returned on load is kept in currentAd, and the
 * unit id, network name and eCPM are read from it. Showing and releasing act on the interstitial
 * created by the last doLoad.
 */
public final class InterstitialAdLoader extends MaxAdLoader {

    private MaxInterstitialAd interstitialAd;

    public InterstitialAdLoader(AdLoader.Params params) {
       super(params);
    }

    @Override
    public String getAdUnitId() {
        if (currentAd != null) {
            // Returns the network_placement value of the loaded ad, or an empty string if it has
            // none or nothing has loaded yet.
            return currentAd.getAdValue("network_placement", "");
        }
        return "";
    }

    @Override
    protected SharkAdType getAdType() {
        return SharkAdType.INTERSTITIAL;
    }

    @Override
    protected void doLoad() {
        // Without an activity or placement id, the load fails at once with code 500 and no MAX
        // object is created.
        if (activity == null || TextUtils.isEmpty(placementId)) {
            String errorMsg = StringUtils.getString(R.string.AMaxAd_Interstitial_Null);
            SharkLog.logErrorDefault(errorMsg);
            onAdLoadFailed(new ErrorInfo(500, errorMsg));
            return;
        }

        interstitialAd = new MaxInterstitialAd(placementId, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // The ad is stored before the success callback so eCPM and network name are
                // readable while the load is handled.
                currentAd = maxAd;
                InterstitialAdLoader.this.onAdLoaded();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                // MAX error code and message are carried over into the ErrorInfo unchanged.
                InterstitialAdLoader.this.onAdLoadFailed(new ErrorInfo(maxError.getCode(), maxError.getMessage ()));
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                InterstitialAdLoader.this.onAdShowed();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                InterstitialAdLoader.this.onAdClose();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                InterstitialAdLoader.this.onAdClicked();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                InterstitialAdLoader.this.onAdShowFailed(new ErrorInfo(maxError.getCode(), maxError.getMessage ()));
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    protected void renderAd(Activity activity) {
        // The activity argument is unused; MAX shows the interstitial with the activity given at
        // creation, and nothing happens if doLoad never created one.
        if (interstitialAd != null) {
            interstitialAd.showAd ();
        }
    }

    @Override
    public void release() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public double getEcpm() {
        // Revenue is per impression and is scaled by 1000 to a per-mille value, so 0.002 becomes
        // 2.0; a missing ad or non-positive revenue gives 0.
        if (currentAd != null && currentAd.getRevenue() > 0) {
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
