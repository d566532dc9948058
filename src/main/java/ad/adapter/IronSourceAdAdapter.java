package ad.adapter;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.obraren.sceneadsdk.ad.mediation.AdLoaderParams;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.base.util.log.Logger;

/**
 * Bridges IronSource rewarded video and interstitial events to adListener. loadAd must run before
 * isReady or showAd, which read loaderParams.
 */
public class IronSourceAdAdapter extends MediationAdapter implements RewardedVideoListener, InterstitialListener {

    private final String appKey = SdkConfig.getParams().getIronSourceAppKey();//IronSource AppKey
    //给工具添加的log的输出
    private static void logIronSourceEvent(IronSourceLogger.IronSourceTag tag, String message, int logLevel) {
        Logger.debug("AD_SDK_TAG", message);
    }

    @Override
    public void loadAd(AdLoaderParams adLoaderParam) {
        loaderParams=adLoaderParam;
        activity=adLoaderParam.getActivity();
        MediationAdapter.AdType type = adLoaderParam.getType();
        // 0: 激励视频, 1: 插屏
        switch (type.ordinal()) {
            case 0:
                // When an ad is already available, loaded is reported at once. In that case this
                // instance registers itself as listener but does not call init.
                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.setRewardedVideoListener(this);
                    adListener.onAdLoaded(this);
                } else {
                    IronSource.setRewardedVideoListener(this);
                    IronSource.init(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
                }
                break;
            case 1:
                if (IronSource.isInterstitialReady()) {
                    IronSource.setInterstitialListener(this);
                    adListener.onAdLoaded(this);
                } else {
                    IronSource.setInterstitialListener(this);
                    IronSource.init(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL);
                    // Only interstitials are loaded explicitly. Rewarded video availability
                    // arrives through onRewardedVideoAvailabilityChanged.
                    IronSource.loadInterstitial();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isReady() {
        MediationAdapter.AdType type = loaderParams.getType();
        switch (type.ordinal()) {
            case 0:
                return IronSource.isRewardedVideoAvailable();
            case 1:
                return IronSource.isInterstitialReady();
            default:
                return false;
        }
    }


    /**
     * 展示广告
     *
     * @param scene 展示场景（页面名）
     */
    @Override
    public void showAd(String scene) {
        MediationAdapter.AdType type = loaderParams.getType();
        loaderParams.setPageName(scene);
        switch (type.ordinal()) {
            case 0:
                // A capped placement is only logged, and no listener callback follows.
                if (IronSource.isRewardedVideoPlacementCapped(loaderParams.getPlacement())) {
                    Logger.debug("AD_SDK_TAG", "IS 激励视频：已到达其广告限值~~");
                } else {
                    IronSource.showRewardedVideo();
                }
                break;
            case 1:
                if (IronSource.isInterstitialPlacementCapped(loaderParams.getPlacement())) {
                    Logger.debug(null, "IS 插屏广告：已到达其广告限值~~");
                } else {
                    IronSource.showInterstitial();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听事件：日志事件
     */
    public void registerImpressionListener(ImpressionDataListener listener) {
        // The log listener is installed only when isDebug is set, and only when this method is
        // called.
        IronSource.addImpressionDataListener(listener);
        if (SdkConfig.getParams().isDebug()) {
            IronSource.setLogListener((tag, message, logLevel) ->
                    logIronSourceEvent(tag, message, logLevel)
            );
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        adListener.onAdOpened();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        adListener.onAdClosed();
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        // Loss of availability is not reported. Every change to available calls onAdLoaded again.
        if (!available){
            return;
        }
        adListener.onAdLoaded(this);
    }

    @Override
    public void onRewardedVideoAdStarted() {
        adListener.onVideoStarted();
    }

    @Override
    public void onRewardedVideoAdEnded() {
        adListener.onVideoCompleted();
    }

    @Override
    public void onRewardedVideoAdRewarded(final Placement placement) {
        Logger.debug("AD_SDK_TAG", "placement = " + placement);
        adListener.onRewarded();
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        // Rewarded show failures go to onAdLoadFailed, while interstitial show failures go to
        // onAdShowFailed.
        adListener.onAdLoadFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        adListener.onAdClicked();
    }

    /**
     * 以下是插插屏回调
     */

    /**
     * Invoked when the interstitial ad was loaded successfully.
     */
    @Override
    public void onInterstitialAdReady() {
        adListener.onAdLoaded(this);
    }

    /**
     * Invoked when the interstitial ad failed to load.
     *
     * @param ironSourceError - An object which represents the reason of the load failure.
     */
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        // A failed interstitial load is reported as onAdLoadFailed.
        adListener.onAdLoadFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    /**
     * Invoked right before the Interstitial screen is about to open.
     */
    @Override
    public void onInterstitialAdOpened() {
        adListener.onAdOpened();
    }

    /**
     * Invoked when the ad is closed and the user is about to return to the application.
     */
    @Override
    public void onInterstitialAdClosed() {
        adListener.onAdClosed();
    }

    /**
     * Invoked when the ad was show successfully.
     *
     */
    @Override
    public void onInterstitialAdShowSucceeded() {
        // Opening maps to onAdOpened and a successful show to onAdShown, so one interstitial can
        // report both.
        adListener.onAdShown();
    }

    /**
     * Invoked when the ad was failed to show.
     *
     * @param ironSourceError - An object which represents the reason of showing failure.
     */
    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        adListener.onAdShowFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    /**
     * Invoked when the end user clicked on the interstitial ad.
     */
    @Override
    public void onInterstitialAdClicked() {
        adListener.onAdClicked();
    }

}
