/*
 * Loads one group of ad loaders at once and picks the one with the highest eCPM. Results arrive
 * through onLoadSucceeded and onLoadFailed, which the parent chain delivers on the main thread
 * once per loader. Each success moves the best loaded loader to the head, and each failure drops
 * the loader from the chain. When every loader still in the chain has reported, the group is
 * marked loaded, bidding outcomes are reported, and the AdWorker and AdListener are told. A
 * 30-second main-thread timeout ends the wait early, and results arriving after it are ignored.
 */
package com.obraren.shark;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.shark.ad.AdListener;
import com.obraren.shark.ad.adloader.AdLoader;
import com.obraren.shark.ad.source.bean.ErrorInfo;

public class AdGroupController extends AdLoaderChain {

    /**
     * Thirty seconds, in milliseconds (1000 * 30 = 30000).
     */
    protected long timeoutMillis = 1000 * 30;
    /**
     * Owned by this controller only, so clearing all its callbacks cancels just this group's
     * timeout.
     */
    protected final Handler timeoutHandler = new Handler(Looper.getMainLooper());

    public AdGroupController(AdParams params) {
        super(params);
    }

    /**
     * 广告预加载完毕，开始处理展示的逻辑
     */
    private void prepareShow() {
        // Callers set loaded first, so getCurrentLoader below returns this non-null head.
        if (head == null) {
            return;
        }
        for (AdLoader ldr = head; ldr != null; ldr = ldr.getNext()) {
            if (ldr.isLoadComplete() && ldr.isLoaded()) {
                if (ldr != head) {
                    // Every other loader that did load is told it lost to the head.
                    ldr.reportLossBidding(head);
                }
            }
        }

        AdLoader curr = getCurrentLoader();
        // The runner-up is the best loaded loader other than the winner; it is null when only one
        // loader loaded.
        AdLoader runnerUp = findBestExcluding(curr);
        curr.reportSuccessfulBidding(runnerUp);
    }

    @Override
    public void show(Activity activity) {
        // Null until the group is loaded, so showing before a load result reports a show failure
        // with code 500 instead.
        AdLoader loader = getCurrentLoader();
        if (loader != null) {
            loader.showAd(activity);
        } else {
            onAdShowFailed(new ErrorInfo(500, "no ad show"));
            SharkLog.logError("AD_LOADER", StringUtils.getString(R.string.NO_LOAD_SUCCESS));
        }
    }

    @Override
    public void onLoadFailed(AdLoader adLdr) {
        // Once the timeout has fired, the outcome has already been reported, so late results are
        // dropped.
        if (timedOut) {
            return;
        }

        SharkLog.logInfo("AD_LOADER", String.format("placementId：%s，type：%s FAILED TO LOAD", adLdr.getAdUnitId(), adLdr.getAdSource().getSourceType()));
        onLoaderReady(adLdr);
    }

    @Override
    public void onLoadSucceeded(AdLoader adLdr) {
        if (timedOut) {
            return;
        }

        SharkLog.logInfo("AD_LOADER", String.format("adRevenue：%s，placementId：%s，type：%s SUCCESSFULLY LOADED", adLdr.getEcpm(), adLdr.getAdUnitId(), adLdr.getAdSource().getSourceType()));

        onLoaderReady(adLdr);
    }

    /**
     * Handles a loader that finished loading, successfully or not
     */
    private void onLoaderReady(AdLoader adLdr) {

        // The reporting loader was abandoned by the chain before this call, so it already counts
        // as finished in allReady.
        if (adLdr.isLoaded()) {
            // rank every loader and prepend the highest value one
            AdLoader bestLoader = findBestLoader();
            if (bestLoader != null) {
                SharkLog.logInfo("AD_LOADER", "loaded from the current group AdLoader pick the highest value AdLoader，ADRevenue：" + bestLoader.getEcpm());
                // Removing and then prepending moves the best loader to the front; for example,
                // with loaded eCPMs 2 and 5, the 5 loader becomes head.
                removeLoader(bestLoader);
                prependLoader(bestLoader);
            }

            // Waits for every loader in the chain to report, not only the best one, before
            // declaring the group loaded.
            if (allReady()) {
                loaded = true;
                prepareShow();
                onAdLoaded();
            } else {
                SharkLog.logInfo("AD_LOADER", "current group has other AdLoader un has load");
            }
        } else {
            // drop the failed loader from the chain
            removeLoader(adLdr);
            // After removals the head may be an unloaded loader, so success here also needs the
            // head to hold an ad.
            if (allReady() && isHeadReady()) {
                loaded = true;
                prepareShow();
                onAdLoaded();
            } else if (isAllFailed()) {
                SharkLog.logInfo("AD_LOADER", "FAILED TO LOAD ALL");
                onAdLoadFailed(new ErrorInfo(500, "all ad load faid"));
            }
        }
    }
    @Override
    public AdLoader getCurrentLoader() {
        // The head is only exposed after a load outcome marked the group loaded.
        return loaded ? head : null;
    }

    private AdLoader findBestLoader() {
        if (head == null) {
            return null;
        }
        AdLoader best = null;
        for (AdLoader adLdr = head; adLdr != null; adLdr = adLdr.getNext()) {
            if (adLdr.isLoadComplete() && adLdr.isLoaded()) {
                // The strict comparison keeps the earlier loader in chain order on ties; with
                // eCPMs 3 and 3, the first one wins.
                if (best == null || adLdr.getEcpm() > best.getEcpm()) {
                    best = adLdr;
                }
            }
        }
        return best;
    }

    private AdLoader findBestExcluding(AdLoader skip) {
        if (head == null) {
            return null;
        }
        AdLoader best = null;
        for (AdLoader adLdr = head; adLdr != null; adLdr = adLdr.getNext()) {
            if (adLdr != skip && adLdr.isLoadComplete() && adLdr.isLoaded()) {
                if (best == null || adLdr.getEcpm() > best.getEcpm()) {
                    best = adLdr;
                }
            }
        }
        return best;
    }

    /**
     * Marks the group timed out so later per-loader results are ignored, then succeeds if any
     * loader already holds an ad.
     */
    private void onTimeout() {
        timedOut = true;
        this.loaded = false;
        // The chain is not reordered and prepareShow is not called here, so the current loader is
        // whatever head earlier results left.
        AdLoader best = findBestLoader();
        if (best != null) {
            this.loaded = true;
            onAdLoaded();
        } else {
            SharkLog.logInfo("AD_LOADER", "current group has timeout");
            onAdLoadFailed(new ErrorInfo(501, "load ad timeout"));
        }
    }

    @Override
    public void startLoading() {
        // An empty group fails immediately and no timeout is scheduled.
        if (isEmpty()) {
            onAdLoadFailed(new ErrorInfo(500, "all ad load failed"));
            return;
        }

        for (AdLoader adLdr = head; adLdr != null; adLdr = adLdr.getNext()) {
            adLdr.startLoading();
        }
        // The timeout is posted after all loads start, so it counts from the start of this call.
        timeoutHandler.postDelayed(this::onTimeout, timeoutMillis);
    }

    @Override
    public void onAdLoadFailed(ErrorInfo errorInfo) {
        // Both terminal outcomes cancel the pending timeout first, so onTimeout cannot report a
        // second outcome.
        timeoutHandler.removeCallbacksAndMessages(null);
        notifyWorker(errorInfo);
        AdListener listener = params.getAdListener();
        if (listener != null) {
            listener.onAdLoadFailed(errorInfo);
        }
    }
    @Override
    public void onAdLoaded() {
        timeoutHandler.removeCallbacksAndMessages(null);
        // Success is reported to the worker with a default ErrorInfo, while failures pass their
        // own error.
        notifyWorker(ErrorInfo.createDefault());
        AdListener listener = params.getAdListener();
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void notifyWorker(ErrorInfo errorInfo) {
        if (params.getAdWorker() != null) {
            // The session id from the params ties this outcome to the worker's request.
            params.getAdWorker().finishRequest(params.getSessionId(), errorInfo);
        }
    }

    @Override
    public void onAdClose() {
        AdListener listener = params.getAdListener();
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void onAdRewarded() {
        AdListener listener = params.getAdListener();
        if (listener != null) {
            listener.onAdRewarded();
        }
    }

    @Override
    public void onAdClicked() {
        AdListener listener = params.getAdListener();
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdFinished() {
        AdListener listener = params.getAdListener();
        if (listener != null) {
            listener.onAdFinished();
        }
    }
    @Override
    public void onAdShowed() {
        AdListener listener = params.getAdListener();
        if (listener != null) {
            listener.onAdShowed();
        }
    }
    @Override
    public void onAdShowFailed(ErrorInfo info) {
        AdListener listener = params.getAdListener();
        if (listener != null) {
            listener.onAdShowFailed(info);
        }
    }
}
