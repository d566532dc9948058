/*
 * Base class for one ad request against one ad source. Subclasses supply the request, eCPM,
 * network name and rendering, while this class handles the timeout, one-time source
 * initialization, event reporting and forwarding of callbacks. startLoading arms a main-thread
 * timeout, initializes the source, then calls doLoad. onAdLoaded and onAdLoadFailed cancel that
 * timeout, and once it has fired both are ignored. Load outcomes reach an AdLoaderChain through
 * postLoadSucceeded or postLoadFailed, and display callbacks are reported and then forwarded to
 * it. Loaders can be linked through previous and next references.
 */
package com.obraren.shark.ad.adloader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.shark.AdLoaderChain;
import com.obraren.shark.AdSource;
import com.obraren.shark.R;
import com.obraren.shark.SessionIdGenerator;
import com.obraren.shark.SharkLog;
import com.obraren.shark.ad.AdListener;
import com.obraren.shark.ad.SharkSdk;
import com.obraren.shark.ad.adtype.SharkAdType;
import com.obraren.shark.ad.source.adsourcetype.SharkAdSourceType;
import com.obraren.shark.ad.source.bean.ErrorInfo;
import com.obraren.shark.event.EventRecord;

public abstract class AdLoader implements AdListener {
    protected final AdSource adSource;
    @NonNull
    protected final String placementId;
    /**
     * The delay before onLoadTimeout fires, counted from startLoading. Because it is read there, a
     * subclass can change it any time before that call.
     */
    protected long timeoutMs = 30_000;
    /**
     * True only after onAdLoaded has been handled, and showAd renders only while it is set.
     */
    protected boolean loaded;
    protected boolean abandoned;
    protected final Activity activity;
    @Nullable
    protected final ViewGroup bannerContainer;
    /**
     * Set by either load callback. The timeout leaves it false.
     */
    protected boolean loadComplete;
    protected String sessionId;
    protected AdInfo adInfo;
    /**
     * Set only by the timeout. Once it is true, both load callbacks return at once.
     */
    private boolean finished;
    /**
     * The caller sets and reads this through setResultHandled and isResultHandled. This class
     * itself only stores it.
     */
    protected boolean resultHandled;
    private AdLoaderChain listener;
    private AdLoader previous;
    private AdLoader next;
    /**
     * Bound to the main looper, so the timeout runs on the main thread.
     * removeCallbacksAndMessages(null) in the load callbacks clears everything this handler has
     * posted, which is only the timeout.
     */
    private final Handler mainHandler;
    /**
     * Limits click reporting to once per loader.
     */
    protected boolean clicked;
    /**
     * The event record for this loader. The constructor fills its identifying fields, the load
     * outcome fills status, message and eCPM, and showing the ad marks a new stage start.
     */
    private EventRecord adEventData;

    public abstract String getAdUnitId();

    protected abstract SharkAdType getAdType();

    protected abstract void doLoad();

    public abstract double getEcpm();

    public abstract String getNetworkName();

    protected abstract void renderAd(Activity activity);

    /**
     * getAdType() is called here, inside the base constructor, before any subclass field is
     * assigned, so subclass implementations must not depend on their own instance fields. The
     * start mark is taken at construction rather than in startLoading.
     */
    public AdLoader(@NonNull Params params) {
        // adSource must be non-null, because the constructor reads its source type below.
        this.adSource = params.adSource;
        this.activity = params.activity;
        this.placementId = params.adPlacementId;
        this.bannerContainer = params.getBannerContainer();
        // Two session IDs are kept: this per-loader one, generated from the activity, and the
        // worker's, which is copied into the event record.
        this.sessionId = SessionIdGenerator.generateSessionId(this.activity);
        this.adInfo = new AdInfo();
        adInfo.setSessionId(this.sessionId);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.adEventData = new EventRecord();
        this.adEventData.setSessionId(params.adWorkerSessionId);
        this.adEventData.setAdType(this.getAdType().getType());
        this.adEventData.setAdTypeName(this.getAdType().getName());
        this.adEventData.setScene(params.adScene);
        this.adEventData.setAdPosId(params.adPosId);
        this.adEventData.setPlacementId(this.placementId);
        // SURFING sources leave the mediation unset. Every other source stores its type name there.
        if (adSource.getSourceType() != SharkAdSourceType.SURFING) {
            this.adEventData.setMediation(adSource.getSourceType().getName());
        }
        this.adEventData.markStart();
    }

    /**
     * Runs on the main thread if no load callback has cancelled it within timeoutMs. It records
     * status 501 and reports the request, but leaves loadComplete false and does not call the
     * listener. Any later load callback is then dropped because finished is set.
     */
    private void onLoadTimeout() {
        finished = true;
        loaded = false;
        SharkLog.logDebug(
                "AD_LOADER",
                this + "，SourceType：" + getAdSource().getSourceType().name() + "，placementId：" + placementId + "，load ad timeout"
        );

        adEventData.setStatusCode(501);
        adEventData.setMessage("load ad timeout");
        adEventData.markEnd();
        reportLoad();
    }

    /**
     * Double-checked initialization. The first isInitialized test skips the lock once the source
     * is ready, and the second test inside the lock stops two loaders from both calling init. The
     * lock is the source type object, so all sources that share a type share one lock.
     */
    private void initAdSource() {
        if (adSource != null && !adSource.isInitialized()) {
            synchronized (adSource.getSourceType()) {
                if (!adSource.isInitialized()) {
                    adSource.init(AdSource.AdSourceParams.builder()
                            .setContext(SharkSdk.getApplication())
                            .setPrdId(SharkSdk.getPrdId())
                            .build());
                }
            }
        }
    }

    private void reportClicked() {
        AdEventTracker.reportClick(adEventData);
    }

    private void reportClosed() {
        AdEventTracker.reportClose(adEventData);
    }


    public AdLoader getPrevious() {
        return previous;
    }

    public boolean isResultHandled() {
        return resultHandled;
    }

    public boolean isLoadComplete() {
        return loadComplete;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isAbandoned() {
        return abandoned;
    }

    /**
     * The timeout is posted before doLoad, so a doLoad that reports its result at once still finds
     * the timeout queued and cancels it.
     */
    public void startLoading() {
        SharkLog.logDebug(
                "AD_LOADER",
                "SourceType：" + getAdSource().getSourceType().name() + "，placementId：" + placementId + "，start loading"
        );
        mainHandler.postDelayed(this::onLoadTimeout, timeoutMs);
        initAdSource();
        doLoad();
    }

    public void abandon() {
        abandoned = true;
    }

    /**
     * Only logs the loss together with both eCPMs. No event is sent.
     */
    public void reportLossBidding(@NonNull AdLoader winner) {
        SharkLog.logDebug(
                "AD_LOADER",
                "SOURCE_TYPE：" + getAdSource().getSourceType().getName() + "，adPlacementId：" + placementId + " LOSS BIDDING，ECPM：" + getEcpm()
                        + "，ONE PRICE SOURCE_TYPE：" + winner.getAdSource().getSourceType() + "，adPlacementId：" + winner.getPlacementId() + "， ECPM：" + winner.getEcpm()

        );
    }

    public void setListener(AdLoaderChain listener) {
        this.listener = listener;
    }

    public void setResultHandled(boolean resultHandled) {
        this.resultHandled = resultHandled;
    }

    /**
     * On the not-loaded path, listener is used without a null check, so setListener must have
     * been called first.
     */
    public void showAd(Activity activity) {
        // A loader whose load failed or timed out has loaded set to false. It reports a show
        // failure with code 500 to the listener instead of rendering.
        if (loaded) {
            SharkLog.logDebug(
                    "AD_LOADER",
                    "SourceType：" + getAdSource().getSourceType().name() + "，placementId：" + placementId + "，start showing"
            );
            renderAd(activity);
        } else {
            //noinspection ConstantConditions
            listener.onAdShowFailed(new ErrorInfo(500, StringUtils.getString(R.string.NO_LOAD_SUCCESS)));
            SharkLog.logDebug(
                    "AD_LOADER",
                    "SourceType：" + getAdSource().getSourceType().name() + "，placementId：" + placementId + "，show failed"
            );
        }
    }

    /**
     * Logs the win, using the runner-up's eCPM as the second price, or notes that there is none
     * when runnerUp is null.
     */
    public void reportSuccessfulBidding(@Nullable AdLoader runnerUp) {
        if (runnerUp != null) {
            SharkLog.logDebug(
                    "AD_LOADER",
                    "SOURCE_TYPE：" + getAdSource().getSourceType().getName() + "，adPlacementId：" + placementId + " SUCCESSFUL BIDDING，ECPM：" + getEcpm()
                            + "，TWO PRICE：" + runnerUp.getAdSource().getSourceType().getName() + "，TWO PRICE adPlacementId：" + runnerUp.getPlacementId() + "，ECPM：" + runnerUp.getEcpm()

            );
        } else {
            SharkLog.logDebug(
                    "AD_LOADER",
                    "SOURCE_TYPE：" + getAdSource().getSourceType().getName() + "，adPlacementId：" + placementId + " SUCCESSFUL BIDDING，ECPM：" + getEcpm() + "，HAS NO TWO PRICE"

            );
        }
    }

    public void setNext(AdLoader next) {
        this.next = next;
    }

    /**
     * 释放
     */
    public abstract void release();

    public void setPrevious(AdLoader previous) {
        this.previous = previous;
    }

    /**
     * Failure and timeout paths use reportLoad, and success uses reportLoaded. Both send the same
     * source-request event, told apart by the status code set beforehand: 200, 501 or the error's
     * own code.
     */
    protected void reportLoad() {
        AdEventTracker.reportSourceRequest(adEventData);
    }

    protected void reportShowFailed() {
        AdEventTracker.reportImpressionError(adEventData);
    }

    protected void reportShown() {
        AdEventTracker.reportImpression(adEventData);
    }

    protected void reportRewarded() {
        AdEventTracker.reportRewarded(adEventData);
    }

    protected void reportLoaded() {
        AdEventTracker.reportSourceRequest(adEventData);
    }

    @Override
    public void onAdClicked() {
        log("onAdClicked");
        // Only the first click is reported, but every click is forwarded to the listener.
        if (!clicked) {
            reportClicked();
            clicked = true;
        }
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdClose() {
        log("onAdClose");
        reportClosed();
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void onAdFinished() {
        log("onAdFinished");
        if (listener != null) {
            listener.onAdFinished();
        }
    }

    @Override
    public void onAdLoadFailed(ErrorInfo errorInfo) {
        // Once the timeout has fired, this call is ignored. Otherwise it cancels the timeout,
        // records the error's code and message, and hands the loader to the chain's
        // postLoadFailed.
        if (finished) {
            return;
        }
        mainHandler.removeCallbacksAndMessages(null);
        log("onAdLoadFailed");
        SharkLog.logDebug("AD_LOADER", errorInfo.toString());
        adEventData.setStatusCode(errorInfo.getCode());
        adEventData.setMessage(errorInfo.getMessage());
        adEventData.markEnd();
        reportLoad();
        loadComplete = true;
        loaded = false;
        if (listener != null) {
            listener.postLoadFailed(this);
        }
    }

    @Override
    public void onAdLoaded() {
        // A success that arrives after the timeout is dropped and never reaches the chain.
        // Otherwise the timeout is cancelled, and status 200 with an empty message replaces any
        // earlier values.
        if (finished) {
            return;
        }
        mainHandler.removeCallbacksAndMessages(null);
        log("onAdLoaded");
        // On success the eCPM is stored as text (12.5 becomes "12.5").
        adEventData.setAdUnitId(getAdUnitId());
        adEventData.setEcpm(String.valueOf(getEcpm()));
        adEventData.setNetworkName(getNetworkName());
        adEventData.setStatusCode(200);
        adEventData.setMessage("");
        adEventData.markEnd();
        reportLoaded();
        // Both flags are set after reporting and before the chain is told, so the chain sees
        // isLoaded return true.
        loadComplete = true;
        loaded = true;
        if (listener != null) {
            listener.postLoadSucceeded(this);
        }
    }

    @Override
    public void onAdRewarded() {
        log("onAdRewarded");
        reportRewarded();
        if (listener != null) {
            listener.onAdRewarded();
        }
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        log("onAdShowFailed");
        SharkLog.logDebug("AD_LOADER", errorInfo.toString());
        // Show errors have their own code and message, which leaves the load status code and
        // message untouched.
        adEventData.setShowErrorCode(errorInfo.getCode());
        adEventData.setShowErrorMessage(errorInfo.getMessage());
        reportShowFailed();
        if (listener != null) {
            listener.onAdShowFailed(errorInfo);
        }
    }

    @Override
    public void onAdShowed() {
        log("onAdShowed");
        // A new stage start is marked at impression, before the impression event is reported.
        adEventData.markStageStart();
        reportShown();
        if (listener != null) {
            listener.onAdShowed();
        }
    }

    /**
     * Each line is prefixed with the loader instance, the source type name and the placement ID.
     */
    private void log(String logText) {
        SharkLog.logDebug(
                "AD_LOADER",
                this + "，SourceType：" + getAdSource().getSourceType().name() + "，placementId：" + placementId + "，" + logText
        );
    }

    /**
     * Fills the one AdInfo in place and returns the same object on every call, so it holds
     * whatever the subclass getters return at that moment. placementId receives the ad unit ID,
     * and revenue receives the eCPM.
     */
    public AdInfo buildAdInfo() {
        adInfo.setPlacementId(this.getAdUnitId());
        adInfo.setAdRevenue(this.getEcpm());
        adInfo.setNetworkName(this.getNetworkName());
        adInfo.setSharkAdType(this.getAdType());
        return adInfo;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdSource getAdSource() {
        return adSource;
    }

    public EventRecord getEventData() {
        return adEventData;
    }

    public AdLoader getNext() {
        return next;
    }

    /**
     * Constructor inputs for a loader. adWorkerSessionId, adScene and adPosId are used only to
     * fill the loader's event record.
     */
    public static class Params {
        private Activity activity;
        private AdSource adSource;
        private String adPlacementId;
        @Nullable
        private ViewGroup bannerContainer;
        private String adWorkerSessionId;
        private String adScene;
        private String adPosId;

        Params(Activity activity, AdSource adSource, String adPlacementId, ViewGroup bannerContainer, String adWorkerSessionId, String adScene, String adPosId) {
            this.activity = activity;
            this.adSource = adSource;
            this.adPlacementId = adPlacementId;
            this.bannerContainer = bannerContainer;
            this.adWorkerSessionId = adWorkerSessionId;
            this.adScene = adScene;
            this.adPosId = adPosId;
        }

        public static AdLoader.Params.ParamsBuilder builder() {
            return new AdLoader.Params.ParamsBuilder();
        }

        public String getAdScene() {
            return adScene;
        }

        public String getAdWorkerSessionId() {
            return adWorkerSessionId;
        }

        public String getAdPosId() {
            return adPosId;
        }

        public ViewGroup getBannerContainer() {
            return bannerContainer;
        }

        public static class ParamsBuilder {

            private Activity activity;
            private AdSource adSource;
            private String adPlacementId;
            private ViewGroup bannerContainer;
            private String adWorkerSessionId;
            private String adScene;
            private String adPosId;

            ParamsBuilder() {
            }

            public AdLoader.Params.ParamsBuilder setActivity(Activity activity) {
                this.activity = activity;
                return this;
            }

            public AdLoader.Params.ParamsBuilder setAdSource(AdSource adSource) {
                this.adSource = adSource;
                return this;
            }

            public AdLoader.Params.ParamsBuilder setAdPlacementId(String adPlacementId) {
                this.adPlacementId = adPlacementId;
                return this;
            }

            public AdLoader.Params.ParamsBuilder setBannerContainer(ViewGroup bannerContainer) {
                this.bannerContainer = bannerContainer;
                return this;
            }


            /**
             * No field is checked, so any unset value reaches the AdLoader constructor as null.
             */
            public AdLoader.Params build() {
                return new AdLoader.Params(this.activity, this.adSource, this.adPlacementId, this.bannerContainer, this.adWorkerSessionId, this.adScene, this.adPosId);
            }

            public AdLoader.Params.ParamsBuilder setAdScene(String adScene) {
                this.adScene = adScene;
                return this;
            }

            public AdLoader.Params.ParamsBuilder setAdWorkerSessionId(String adWorkerSessionId) {
                this.adWorkerSessionId = adWorkerSessionId;
                return this;
            }

            public AdLoader.Params.ParamsBuilder setAdPosId(String adPosId) {
                this.adPosId = adPosId;
                return this;
            }

            @Override
            public String toString() {
                return "AdLoader.Params.ParamsBuilder(activity=" + this.activity + ", adSource=" + this.adSource + ", adPlacementId=" + this.adPlacementId + ", bannerContainer=" + this.bannerContainer + ", adWorkerSessionId=" + this.adWorkerSessionId + ", adScene=" + this.adScene + ", adposId=" + this.adPosId + ")";
            }
        }
    }
}
