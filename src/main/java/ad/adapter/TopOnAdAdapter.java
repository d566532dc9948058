/*
 * Adapts ATRewardVideoAd and ATInterstitial ads to the MediationAdapter contract.
 * loadAd(AdLoaderParams) stores the params, creates the ad object for the type ordinal, registers
 * this instance as its listener and starts loading; isReady and showAd depend on that call.
 * Callbacks from both listener interfaces are logged and forwarded to adListener, with SDK errors
 * reported under code -1 and their description. Failed loads of either kind are retried through a
 * Handler with growing delays. readyListener is told when an ad is shown rather than when it
 * loads.
 */
package ad.adapter;

import android.os.Handler;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.obraren.sceneadsdk.ad.mediation.AdLoaderParams;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;
import com.obraren.sceneadsdk.base.util.log.Logger;

import java.util.concurrent.TimeUnit;

/**
 * One instance listens for both rewarded video and interstitial events, and only the ad created in
 * loadAd() produces them.
 */
public class TopOnAdAdapter extends MediationAdapter implements ATRewardVideoListener, ATInterstitialListener {

    private ATRewardVideoAd rewardVideo;
    /**
     * Each loadAd(AdLoaderParams) call creates only the field for its ordinal, which is why
     * isReady tests for null first.
     */
    private ATInterstitial interstitial;

    /**
     * Optional. Both show callbacks check it for null before use.
     */
    private TopOnReadyListener readyListener;

    /**
     * Uses the constructing thread's Looper, so delayed reloads run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Both failure callbacks add to this one counter and read it to compute the delay.
     */
    private int retryCount;

    /**
     * Retry targets. Each assumes loadAd() created the matching ad object.
     */
    private void loadRewardVideo() {
        rewardVideo.load();
    }

    private void loadInterstitial() {
        interstitial.load();
    }

    // ad type ordinal 0 is the rewarded video, 1 the interstitial
    @Override
    public void loadAd(AdLoaderParams params) {
        this.loaderParams = params;

        activity = params.getActivity();
        // Other ordinals create no ad and start no load.
        switch (params.getType().ordinal()) {
            case 0:
                rewardVideo = new ATRewardVideoAd(activity, this.loaderParams.getPlacement());
                rewardVideo.setAdListener(this);
                rewardVideo.load();
                break;
            case 1:
                interstitial = new ATInterstitial(activity, this.loaderParams.getPlacement());
                interstitial.setAdListener(this);
                interstitial.load();
                break;
        }
    }

    @Override
    public boolean isReady() {
        switch (loaderParams.getType().ordinal()) {
            case 0:
                return rewardVideo != null && rewardVideo.isAdReady();
            case 1:
                return interstitial != null && interstitial.isAdReady();
        }
        return false;
    }

    @Override
    public void showAd(String scene) {
        MediationAdapter.AdType type = loaderParams.getType();
        loaderParams.setPageName(scene);
        switch (type.ordinal()) {
            case 0:
                // showAd does not test for null the way isReady does, so it needs the matching ad
                // from loadAd(AdLoaderParams). An ad that is not ready is not shown.
                if (rewardVideo.isAdReady()) {
                    rewardVideo.show(activity);
                }
                break;
            case 1:
                if (interstitial.isAdReady()) {
                    interstitial.show(activity);
                }
        }
    }

    public void setReadyListener(TopOnReadyListener listener) {
        this.readyListener = listener;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // There is no readiness recheck here. The load callback alone goes to onAdLoaded.
        adListener.onAdLoaded(this);
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        Logger.debug("TopOn", "onRewardedVideoAdFailed：code: " + adError.getCode() + ", message: " + adError.getDesc());
        // Failures 1 to 3 reload after 2000, 4000 and 8000 ms. The fourth goes to onAdLoadFailed.
        retryCount++;
        // retry up to 3 times, waiting 2, 4 and 8 seconds
        if (retryCount <= 3) {
            // retryCount 3 gives Math.pow(2, 3) = 8.0, so loadRewardVideo runs after 8 seconds, or
            // 8000 ms.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount));
            handler.postDelayed(this::loadRewardVideo, delayMillis);
        } else {
            // The SDK's own error code appears only in the log; the listener always receives -1
            // with the description.
            adListener.onAdLoadFailed(-1, adError.getDesc());
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        // readyListener fires when playback starts, not on load, and only when one was set.
        if (readyListener != null) {
            readyListener.onAdReady(atAdInfo);
        }
        Logger.debug("TopOn", "onRewardedVideoStarted: " + atAdInfo.getAdNetworkType());
        // The start of playback reports both onAdOpened and onVideoStarted.
        adListener.onAdOpened();
        adListener.onVideoStarted();
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        Logger.debug("TopOn", "onRewardedVideoAdPlayEnd: " + atAdInfo.getAdNetworkType());
        adListener.onVideoCompleted();
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        Logger.debug("TopOn", "onRewardedVideoAdPlayFailed：code: " + adError.getCode() + ", message: " + adError.getDesc());
        // A play failure becomes onAdShowFailed, again with code -1.
        adListener.onAdShowFailed(-1, adError.getDesc());
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        Logger.debug("TopOn", "onRewardedVideoAdClosed: " + atAdInfo.getAdNetworkType());
        adListener.onAdClosed();
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        Logger.debug("TopOn", "onRewardedVideoAdPlayClicked: " + atAdInfo.getAdNetworkType());
        adListener.onAdClicked();
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        Logger.debug("TopOn", "onReward: " + atAdInfo.getAdNetworkType());
        adListener.onRewarded();
    }

    @Override
    public void onInterstitialAdLoaded() {
        // Forwarded straight away with no readiness check, like the rewarded load callback.
        adListener.onAdLoaded(this);
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        Logger.debug("TopOn", "onInterstitialAdLoadFail：code: " + adError.getCode() + ", message: " + adError.getDesc());
        // This is the same counter as on the rewarded path, so failures of either kind count
        // toward the same three retries.
        retryCount++;
        // retry up to 3 times, waiting 2, 4 and 8 seconds
        if (retryCount <= 3) {
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount));
            // Here the retry target is loadInterstitial instead of loadRewardVideo.
            handler.postDelayed(this::loadInterstitial, delayMillis);
        } else {
            adListener.onAdLoadFailed(-1, adError.getDesc());
        }
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        Logger.debug("TopOn", "onInterstitialAdClicked: " + atAdInfo.getAdNetworkType());
        adListener.onAdClicked();
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        // Also fires readyListener on show rather than on load, when one was set.
        if (readyListener != null) {
            readyListener.onAdReady(atAdInfo);
        }
        // Interstitials report adListener.onAdOpened() here, and adListener.onVideoStarted()
        // separately when the video starts.
        adListener.onAdOpened();
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        // Closing an interstitial maps to the same onAdClosed as closing a rewarded video.
        adListener.onAdClosed();
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        Logger.debug("TopOn", "onInterstitialAdVideoStart: " + atAdInfo.getAdNetworkType());
        adListener.onVideoStarted();
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        Logger.debug("TopOn", "onInterstitialAdVideoEnd: " + atAdInfo.getAdNetworkType());
        adListener.onVideoCompleted();
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        Logger.debug("TopOn", "onInterstitialAdVideoError：code: " + adError.getCode() + ", message: " + adError.getDesc());
        // A video error during an interstitial becomes onAdShowFailed with code -1.
        adListener.onAdShowFailed(-1, adError.getDesc());
    }

    /**
     * Receives the ATAdInfo of the ad being shown, from the show callback of either ad kind.
     */
    public interface TopOnReadyListener {
        void onAdReady(ATAdInfo ad);
    }
}
