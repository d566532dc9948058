/*
 * Bridges the OmAds SDK to the MediationAdapter contract for rewarded video and interstitial ads.
 * loadAd stores the load parameters, registers this instance as the SDK listener for the type
 * chosen by its ordinal, and starts OmAds.init with that type preloaded. Load success then arrives
 * through the availability-changed callbacks, which call onAdLoaded. isReady and showAd read the
 * type from the stored parameters, so loadAd must run first. The SDK callbacks are forwarded to
 * the inherited adListener, and show failures are reported as load failures.
 */
package ad.adapter;

import com.openmediation.sdk.InitConfiguration;
import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.interstitial.InterstitialAd;
import com.openmediation.sdk.interstitial.InterstitialAdListener;
import com.openmediation.sdk.utils.model.Scene;
import com.openmediation.sdk.video.RewardedVideoAd;
import com.openmediation.sdk.video.RewardedVideoListener;
import com.obraren.sceneadsdk.ad.mediation.AdLoaderParams;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;

public class OpenMediationAdAdapter extends MediationAdapter implements RewardedVideoListener, InterstitialAdListener {
    /**
     * Read once per adapter instance from the SDK params when the object is built.
     */
    private final String appKey = SdkConfig.getParams().getAdTimingAppKey();
    private final boolean debugMode = SdkConfig.getParams().isDebug();

    @Override
    public void loadAd(AdLoaderParams adLoaderParam) {
        loaderParams = adLoaderParam;
        activity = adLoaderParam.getActivity();
        MediationAdapter.AdType type = adLoaderParam.getType();
        // 0: 激励视频, 1: 插屏
        switch (type.ordinal()) {
            case 0:
                // Registered before init, so availability callbacks produced by the preload reach
                // this instance.
                RewardedVideoAd.setAdListener(this);
                InitConfiguration config = new InitConfiguration.Builder()
                        .appKey(appKey)
                        .logEnable(debugMode)
                        .preloadAdTypes(OmAds.AD_TYPE.REWARDED_VIDEO)
                        .build();
                // OmAds.init is called on every rewarded load. Its callback does nothing, so
                // loading is reported only through onRewardedVideoAvailabilityChanged.
                OmAds.init(loaderParams.getActivity(), config, new RewardedInitCallback(this));
                break;
            case 1:
                InterstitialAd.setAdListener(this);
                InitConfiguration config1 = new InitConfiguration.Builder()
                        .appKey(appKey)
                        .logEnable(debugMode)
                        .preloadAdTypes(OmAds.AD_TYPE.INTERSTITIAL)
                        .build();
                // Same flow for interstitials: loading is reported only through
                // onInterstitialAdAvailabilityChanged.
                OmAds.init(loaderParams.getActivity(), config1, new InterstitialInitCallback(this));
                break;
            // Any other type does nothing, so neither a load nor a failure reaches adListener.
            default:
                break;
        }
    }

    @Override
    public boolean isReady() {
        // Depends on loadAd having stored loaderParams.
        MediationAdapter.AdType type = loaderParams.getType();
        switch (type.ordinal()) {
            case 0:
                return RewardedVideoAd.isReady();
            case 1:
                return InterstitialAd.isReady();
            default:
                return false;
        }
    }

    @Override
    public void showAd(String scene) {
        MediationAdapter.AdType type = loaderParams.getType();
        // Records the scene as the page name on the stored parameters, even when nothing ends up
        // shown.
        loaderParams.setPageName(scene);
        switch (type.ordinal()) {
            case 0:
                // When the ad is not ready, nothing happens and no failure reaches adListener.
                if (RewardedVideoAd.isReady()) {
                    // Passes the inherited extId, with an empty first argument, before showing.
                    RewardedVideoAd.setExtId("", extId);
                    RewardedVideoAd.showAd();
                }
                break;
            case 1:
                if (InterstitialAd.isReady()) {
                    InterstitialAd.showAd();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean isAvailable) {
        // An unavailable state is ignored rather than reported as a load failure, so it produces
        // no callback.
        if (!isAvailable) {
            return;
        }
        adListener.onAdLoaded(this);
    }

    @Override
    public void onRewardedVideoAdShowFailed(Scene scene, com.openmediation.sdk.utils.error.Error error) {
        // Show failures go to onAdLoadFailed here, not onAdShowFailed.
        adListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
    }

    /**
     * Opening is reported when the SDK says the ad showed. This adapter makes no separate
     * onAdShown call.
     */
    @Override
    public void onRewardedVideoAdShowed(Scene scene) {
        adListener.onAdOpened();
    }

    @Override
    public void onRewardedVideoAdClicked(Scene scene) {
        adListener.onAdClicked();
    }

    @Override
    public void onRewardedVideoAdClosed(Scene scene) {
        adListener.onAdClosed();
    }

    @Override
    public void onRewardedVideoAdStarted(Scene scene) {
        adListener.onVideoStarted();
    }

    @Override
    public void onRewardedVideoAdEnded(Scene scene) {
        adListener.onVideoCompleted();
    }

    /**
     * The reward is forwarded without checking the scene.
     */
    @Override
    public void onRewardedVideoAdRewarded(Scene scene) {
        adListener.onRewarded();
    }

    /////////////////// 插屏监听 interstitial////////////////


    @Override
    public void onInterstitialAdAvailabilityChanged(boolean isAvailable) {
        // As with rewarded video, only a change to available is forwarded.
        if (!isAvailable) {
            return;
        }
        adListener.onAdLoaded(this);
    }

    @Override
    public void onInterstitialAdShowFailed(Scene scene, com.openmediation.sdk.utils.error.Error error) {
        // As with rewarded video, a show failure is reported through onAdLoadFailed.
        adListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
    }

    /**
     * Interstitials get no video start, end or reward callbacks here; showing maps to onAdOpened.
     */
    @Override
    public void onInterstitialAdShowed(Scene scene) {
        adListener.onAdOpened();
    }

    @Override
    public void onInterstitialAdClicked(Scene scene) {
        adListener.onAdClicked();
    }

    @Override
    public void onInterstitialAdClosed(Scene scene) {
        adListener.onAdClosed();
    }

}
