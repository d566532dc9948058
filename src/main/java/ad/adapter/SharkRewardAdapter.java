/*
 * Adapts a rewarded AdWorker to the MediationAdapter contract. loadAd(AdLoaderParams) builds
 * source configs from the placement ids, creates the worker with this instance as its listener and
 * starts loading. The worker's callbacks are forwarded to the inherited adListener. Readiness is
 * tracked in rewardReady, which is set on load and cleared after a show, instead of being asked of
 * the worker. Failed loads are retried through a Handler with growing delays.
 */
package ad.adapter;

import android.app.Activity;
import android.os.Handler;

import com.obraren.sceneadsdk.ad.mediation.AdLoaderParams;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;
import com.obraren.shark.ad.AdListener;
import com.obraren.shark.ad.adtype.SharkAdType;
import com.obraren.shark.ad.adworker.AdWorker;
import com.obraren.shark.ad.source.adsourcetype.SharkAdSourceType;
import com.obraren.shark.ad.source.bean.ErrorInfo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SharkRewardAdapter extends MediationAdapter implements AdListener {

    private AdWorker adWorker;
    /**
     * Only onAdLoaded sets this flag, and only showAd clears it.
     */
    private boolean rewardReady;

    /**
     * Bound to the Looper of the constructing thread, where the delayed reloads run.
     */
    private final Handler handler = new Handler();
    private int retryCount;

    /**
     * Target of the delayed retry. It reloads the same worker, so the source configs are not
     * rebuilt.
     */
    private void loadAd() {
        adWorker.load();
    }

    // only the ad type with ordinal 0 (rewarded video) is supported
    @Override
    public void loadAd(AdLoaderParams params) {
        this.loaderParams = params;

        activity = params.getActivity();
        // For any other ordinal no worker is created, and isReady() returns false.
        switch (params.getType().ordinal()) {
            case 0:
                ArrayList<AdWorker.AdSourceConfig> configs = new ArrayList<>();
                Activity activity = this.loaderParams.getActivity();
                // Index 0 becomes the SURFING source and index 1 the APPLOVIN_MAX source, and any
                // further ids are ignored. For {"a","b","c"} the list holds two configs and "c" is
                // unused. An empty array gives an empty list.
                String[] placements = this.loaderParams.getPlacements();
                if (placements.length >= 1) {
                    AdWorker.AdSourceConfig surfing = new AdWorker.AdSourceConfig();
                    surfing.setAdSourceType(SharkAdSourceType.SURFING);
                    surfing.setAdPlacementId(placements[0]);
                    configs.add(surfing);
                }
                if (placements.length >= 2) {
                    AdWorker.AdSourceConfig max = new AdWorker.AdSourceConfig();
                    max.setAdSourceType(SharkAdSourceType.APPLOVIN_MAX);
                    max.setAdPlacementId(placements[1]);
                    configs.add(max);
                }
                adWorker = new AdWorker(AdWorker.AdWorkerParams.builder()
                        .setActivity(activity)
                        .setAdSourceConfig(configs)
                        .setAdType(SharkAdType.REWARD)
                        .setAdScene(this.loaderParams.getPageName())
                        .build());
                adWorker.setAdListener(this);
                adWorker.load();
                break;
        }
    }

    @Override
    public boolean isReady() {
        switch (loaderParams.getType().ordinal()) {
            case 0:
                return rewardReady;
        }
        return false;
    }

    @Override
    public void showAd(String scene) {
        MediationAdapter.AdType type = loaderParams.getType();
        loaderParams.setPageName(scene);
        switch (type.ordinal()) {
            case 0:
                if (rewardReady) {
                    adWorker.resetAdScene(scene);
                    adWorker.show(activity);
                    // Cleared after showing, so isReady() reports false until the next onAdLoaded.
                    // Nothing here starts a new load.
                    rewardReady = false;
                }
                break;
        }
    }

    @Override
    public void onAdLoaded() {
        // rewardReady is set only for ordinal 0, but adListener.onAdLoaded is called for every
        // load callback.
        switch (loaderParams.getType().ordinal()) {
            case 0:
                rewardReady = true;
                break;
        }
        adListener.onAdLoaded(this);
    }

    @Override
    public void onAdLoadFailed(ErrorInfo errorInfo) {
        // Failures 1 to 3 call adWorker.load() again after 2000, 4000 and 8000 ms. The fourth goes
        // to onAdLoadFailed.
        retryCount++;
        // retry up to 3 times, waiting 2, 4 and 8 seconds
        if (retryCount <= 3) {
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount));
            handler.postDelayed(this::loadAd, delayMillis);
        } else {
            // The code and message come from ErrorInfo unchanged.
            adListener.onAdLoadFailed(errorInfo.getCode(), errorInfo.getMessage());
        }
    }

    @Override
    public void onAdClicked() {
        adListener.onAdClicked();
    }

    @Override
    public void onAdShowed() {
        // A single show callback triggers both onAdOpened() and onVideoStarted(), in that order.
        adListener.onAdOpened();
        adListener.onVideoStarted();
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        // Show failures are not retried; only the code and message are forwarded.
        adListener.onAdShowFailed(errorInfo.getCode(), errorInfo.getMessage());
    }

    @Override
    public void onAdClose() {
        adListener.onAdClosed();
    }

    @Override
    public void onAdRewarded() {
        adListener.onRewarded();
    }

    /**
     * The worker's finish callback is reported as onVideoCompleted.
     */
    @Override
    public void onAdFinished() {
        adListener.onVideoCompleted();
    }
}
