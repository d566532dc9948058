/*
 * Loads and shows a MAX banner. doLoad builds a MaxAdView for the placement and activity from
 * AdLoader, turns on adaptive sizing, maps the view's listener events onto the AdLoader callbacks
 * and starts loading. renderAd later attaches that view to bannerContainer. The first loaded MaxAd
 * supplies the unit id, the network name and the eCPM. release stops auto-refresh and destroys the
 * view.
 */
package com.obraren.shark;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.blankj.utilcode.util.StringUtils;
import com.obraren.shark.ad.adtype.SharkAdType;
import com.obraren.shark.ad.source.bean.ErrorInfo;

public final class MaxBannerLoader extends MaxAdLoader {
    private MaxAdView bannerView;

    /**
     * Set once the view is inside bannerContainer, so a second renderAd does not add a view that
     * already has a parent, which Android rejects.
     */
    private boolean bannerShowing;

    /**
     * Never reset, so each loader reports at most one successful load.
     */
    private boolean loadReported;

    public MaxBannerLoader(Params params) {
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
        return SharkAdType.BANNER;
    }

    @Override
    protected void doLoad() {
        // Without an activity or a placement id no view can be built, so the load fails at once
        // with code 500.
        if (activity == null || TextUtils.isEmpty(placementId)) {
            String errorMessage = StringUtils.getString(R.string.AMaxAd_Interstitial_Null);
            SharkLog.logErrorDefault(errorMessage);
            onAdLoadFailed(new ErrorInfo(500, errorMessage));
            return;
        }
        bannerView = new MaxAdView(placementId, activity);
        bannerView.setExtraParameter("adaptive_banner", "true");
        bannerView.setListener(new MaxAdViewAdListener() {

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // the banner auto-refreshes; only the first load is reported
                if (loadReported) {
                    return;
                }
                // currentAd keeps only the first ad, so later refreshed ads do not change getEcpm
                // or getNetworkName.
                currentAd = maxAd;
                MaxBannerLoader.this.onAdLoaded();
                loadReported = true;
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
                MaxBannerLoader.this.onAdClicked();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                // No guard applies to failures, so a failure from any load, including a refresh,
                // is reported.
                MaxBannerLoader.this.onAdLoadFailed(new ErrorInfo(maxError.getCode(), maxError.getMessage()));
                SharkLog.logDebug("AD_LOADER", maxError.getAdLoadFailureInfo());
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                onAdShowFailed(new ErrorInfo(maxError.getCode(), maxError.getMessage()));
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {
                // Expanding the banner is reported as a show, the same as onAdDisplayed.
                onAdShowed();
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }
        });
        bannerView.loadAd();
    }

    @Override
    protected void renderAd(Activity activity) {
        if (bannerShowing) {
            SharkLog.logError("AD_LOADER", this + "， is isShowing");
            return;
        }
        if (bannerContainer != null) {
            bannerContainer.addView(bannerView);
            bannerShowing = true;
        } else {
            SharkLog.logError("AD_LOADER", this + "，bannerContainer is null");
        }
    }

    @Override
    public void release() {
        if (bannerView != null) {
            bannerView.stopAutoRefresh();
            bannerView.destroy();
        }
    }

    @Override
    public double getEcpm() {
        if (currentAd != null && currentAd.getRevenue() > 0) {
            // getRevenue times 1000 is returned as the eCPM, e.g. 0.0025 becomes 2.5. With no ad,
            // or with revenue of 0 or less, the method returns 0.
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
