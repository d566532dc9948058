/*
 * Adapts AppLovin MAX rewarded and interstitial ads to the MediationAdapter contract.
 * loadAd(AdLoaderParams) stores the params, creates one MAX ad object for the type ordinal,
 * registers this instance as its listener and starts loading. isReady and showAd read
 * loaderParams, so that call must come first. MAX callbacks are logged and forwarded to the
 * inherited adListener, and a successful load is also passed to readyListener. A failed load is
 * retried through a Handler up to three times, with growing delays, before the failure is
 * reported.
 */
package ad.adapter;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.obraren.sceneadsdk.ad.mediation.AdLoaderParams;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;
import com.obraren.sceneadsdk.base.util.log.Logger;

import java.util.concurrent.TimeUnit;

/**
 * One instance is the MAX listener for either a rewarded or an interstitial ad, chosen by the
 * ordinal of loaderParams.getType() in loadAd(AdLoaderParams).
 */
public class AppLovinMaxAdapter extends MediationAdapter implements MaxAdListener, MaxRewardedAdListener {

    /**
     * Each call to loadAd(AdLoaderParams) creates only the field for its ordinal and leaves the
     * other as it was.
     */
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;

    /**
     * Handler() with no arguments uses the Looper of the thread that constructs this adapter, so
     * retries run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Counts consecutive failed loads. onAdLoaded sets it back to 0, so a later run of failures
     * again gets three retries.
     */
    private int retryCount;

    /**
     * Must be set before a load succeeds, because onAdLoaded calls it without a null check.
     */
    private AppLovinReadyListener readyListener;

    // ad type ordinal 0 is the rewarded video, 1 the interstitial
    private void loadAd() {
        // Reloads whichever ad object loadAd(AdLoaderParams) created and is called only by the
        // delayed retry.
        switch (loaderParams.getType().ordinal()) {
            case 0:
                rewardedAd.loadAd();
                break;
            case 1:
                interstitialAd.loadAd();
        }
    }

    @Override
    public void loadAd(AdLoaderParams params) {
        // Only the ad matching the ordinal is created, and the other field stays null, so isReady()
        // checks for null first.
        this.loaderParams = params;

        activity = params.getActivity();
        switch (params.getType().ordinal()) {
            case 0:
                rewardedAd = MaxRewardedAd.getInstance(this.loaderParams.getPlacement(), activity);
                rewardedAd.setListener(this);
                rewardedAd.loadAd();
                break;
            case 1:
                interstitialAd = new MaxInterstitialAd(this.loaderParams.getPlacement(), activity);
                interstitialAd.setListener(this);
                interstitialAd.loadAd();
                break;
        }
    }

    @Override
    public boolean isReady() {
        switch (loaderParams.getType().ordinal()) {
            case 0:
                return rewardedAd != null && rewardedAd.isReady();
            case 1:
                return interstitialAd != null && interstitialAd.isReady();
        }
        return false;
    }

    @Override
    public void showAd(String scene) {
        MediationAdapter.AdType type = loaderParams.getType();
        // setPageName(scene) runs before the readiness check, so it happens even when no ad is
        // shown.
        loaderParams.setPageName(scene);
        switch (type.ordinal()) {
            case 0:
                // showAd assumes the ad for this ordinal exists, because unlike isReady it does
                // not test the field for null. When the ad is not ready, it does nothing.
                if (rewardedAd.isReady()) {
                    rewardedAd.showAd();
                }
                break;
            case 1:
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
        }
    }

    public void setReadyListener(AppLovinReadyListener listener) {
        this.readyListener = listener;
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        Logger.debug("MaxAd", "onAdClicked: " + maxAd.getNetworkName());
        adListener.onAdClicked();
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // The MAX error code and message pass through unchanged to onAdShowFailed.
        Logger.debug("MaxAd", "onAdDisplayFailed：code: " + maxError.getCode() + ", message: " + maxError.getMessage());
        adListener.onAdShowFailed(maxError.getCode(), maxError.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        Logger.debug("MaxAd", "onAdDisplayed: " + maxAd.getNetworkName());
        // One display callback produces two adapter events: onAdOpened, then onAdShown.
        adListener.onAdOpened();
        adListener.onAdShown();
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        Logger.debug("MaxAd", "onAdHidden: " + maxAd.getNetworkName());
        adListener.onAdClosed();
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        Logger.debug("MaxAd", "onAdLoadFailed：code: " + maxError.getCode() + ", message: " + maxError.getMessage());
        // Failures 1, 2 and 3 reload after 2000, 4000 and 8000 ms. The fourth passes the code and
        // message to onAdLoadFailed instead.
        retryCount++;
        // retry up to 3 times, waiting 2, 4 and 8 seconds
        if (retryCount <= 3) {
            // With retryCount 2, Math.pow(2, 2) is 4.0, which is cast to 4 seconds and becomes
            // 4000 ms through toMillis.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount));
            // this::loadAd binds to the private no-argument overload, which reloads the existing
            // ad object instead of creating a new one.
            handler.postDelayed(this::loadAd, delayMillis);
        } else {
            adListener.onAdLoadFailed(maxError.getCode(), maxError.getMessage());
        }
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        MediationAdapter.AdType type = loaderParams.getType();
        // The ad's readiness is checked again after loading. Ordinals other than 0 and 1 keep
        // ready false.
        boolean ready = false;
        switch (type.ordinal()) {
            case 0:
                ready = rewardedAd.isReady();
                break;
            case 1:
                ready = interstitialAd.isReady();
        }
        // The counter resets on any load callback, even when the ad then turns out not to be
        // ready.
        retryCount = 0;
        Logger.debug("MaxAd", "onAdLoaded：" + type + ", available: " + ready);
        // When the ad is not ready, neither listener is told and no retry is scheduled.
        if (ready) {
            // readyListener hears about the ad before adListener does.
            readyListener.onAdReady(maxAd);
            adListener.onAdLoaded(this);
        }
    }

    /**
     * These rewarded-only callbacks come from MaxRewardedAdListener, and each is forwarded as a
     * single adListener event after logging.
     */
    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        Logger.debug("MaxAd", "onRewardedVideoCompleted: " + ad.getNetworkName());
        adListener.onVideoCompleted();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        Logger.debug("MaxAd", "onRewardedVideoStarted: " + ad.getNetworkName());
        adListener.onVideoStarted();
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        Logger.debug("MaxAd", "onUserRewarded: " + ad.getNetworkName());
        adListener.onRewarded();
    }

    /**
     * Receives the loaded MaxAd. It is set through setReadyListener and called from onAdLoaded.
     */
    public interface AppLovinReadyListener {
        void onAdReady(MaxAd ad);
    }
}
