/*
 * Drives one ad position from load to show to destroy. Each load creates a session id and, under
 * that id, stores a request record holding the start time and event data. It then destroys any
 * previous loader chain, builds a new one through AdLoaderFactory and starts it, or reports
 * failure on the main thread. show and destroy both go through the main thread. finishRequest
 * reports the unit-request event once per session. The state shared among these methods is the
 * current chain, the listener, the destroyed flag and the map of request records.
 */
package com.obraren.shark.ad.adworker;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.shark.R;
import com.obraren.shark.AdLoaderChain;
import com.obraren.shark.MainThread;
import com.obraren.shark.SessionIdGenerator;
import com.obraren.shark.SharkLog;
import com.obraren.shark.ad.AdListener;
import com.obraren.shark.ad.SharkSdk;
import com.obraren.shark.ad.adloader.AdEventTracker;
import com.obraren.shark.ad.adloader.AdInfo;
import com.obraren.shark.ad.adloader.AdLoader;
import com.obraren.shark.ad.adtype.SharkAdType;
import com.obraren.shark.ad.source.adsourcetype.SharkAdSourceType;
import com.obraren.shark.ad.source.bean.ErrorInfo;
import com.obraren.shark.event.EventRecord;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

/**
 * 广告Worker
 */
@Keep
public class AdWorker {

    /** 内部请求状态集合 */
    private final Map<String, AdRequestRecord> requestStates = new ConcurrentHashMap<>();

    /**
     * Replaced on every load after the previous chain is destroyed, and set to null by release.
     */
    private AdLoaderChain adLoader;

    private AdListener adListener;
    /**
     * Set only in release and never cleared, so once true, showAd does nothing and load stops
     * before starting a new chain.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean();
    private final AdWorkerParams params;

    @Keep
    public AdWorker(AdWorkerParams params) {
        // The listener is read from params before params is stored, so params must not be null.
        setAdListener(params.adListener);
        this.params = params;
    }

    /**
     * Runs on the main thread through show. A missing or empty chain reports error code 500 to the
     * listener instead of showing anything.
     */
    private void showAd(Activity activity) {
        if (isDestroyed()) {
            // 若AdWorker已经销毁
            return;
        }
        // A chain must exist and hold at least one loader. The debug log then uses the current
        // loader's placementId, or "" when there is no current loader.
        if (null != adLoader && !adLoader.isEmpty()) {
            adLoader.show(activity);
            AdInfo adInfo = getAdInfo();
            String placementId = adInfo != null ? adInfo.getPlacementId() : "";
            SharkLog.logDebug("AD_LOADER", "placementId：" + placementId + "，start showing");
        } else {
            if (adListener != null) {
                adListener.onAdShowFailed(new ErrorInfo(500, StringUtils.getString(R.string.HAS_NO_ADLOADER)));
            }
            SharkLog.logDebug("AD_LOADER", "show failed");
        }
    }

    /**
     * Runs only through destroy. After the references are cleared, callbacks sent through this
     * worker's listener stop, and getLoader returns null.
     */
    private void release() {
        destroyed.set(true);
        if (null != adLoader) {
            adLoader.destroy();
        }
        adLoader = null;
        adListener = null;
    }

    /**
     * 通知广告加载失败
     */
    private void notifyLoadFailed() {
        if (adListener != null) {
            adListener.onAdLoadFailed(new ErrorInfo(500, StringUtils.getString(R.string.HAS_NO_ADLOADER)));
        }
    }

    public boolean isDestroyed() {
        return destroyed.get();
    }

    @Keep
    public void destroy() {
        // Deferred to the main thread, so isDestroyed stays false until release has actually run.
        MainThread.post(this::release, false);
    }

    @Keep
    @Nullable
    public AdInfo getAdInfo() {
        // Built from the chain's current loader; null when there is no chain or no current loader.
        AdLoader loader = getLoader();
        if (loader != null) {
            return loader.buildAdInfo();
        }

        return null;
    }

    @Keep
    public void load() {
        SharkLog.logDebug("AD_LOADER", "START REQUESTING ADS");
        // Each call gets a new session id and so a new request record. The record's start time is
        // the base for the unit request's take.
        String sessionId = SessionIdGenerator.generateSessionId(SharkSdk.getApplication());
        AdRequestRecord requestState = getRequestState(sessionId);
        requestState.markStarted();

        // These fields become adpos_id, session_id, ad_type, ad_type_name and scene in
        // AdEventTracker.
        EventRecord eventData = new EventRecord();
        eventData.setScene(params.getAdScene());
        eventData.setAdPosId(params.getAdposId());
        eventData.setSessionId(sessionId);
        eventData.setAdType(params.getAdType().getType());
        eventData.setAdTypeName(params.getAdType().getName());
        requestState.setEvent(eventData);

        // The old chain is destroyed before the new one replaces it, so two chains are never
        // loading for this worker at once.
        if (null != adLoader) {
            adLoader.destroy();
        }

        adLoader = new AdLoaderFactory().createLoaderGroup(this, adListener, sessionId, params);

        // If destroy ran meanwhile, the new chain is built but not started.
        if (isDestroyed()) {
            return;
        }

        if (null != adLoader && !adLoader.isEmpty()) {
            adLoader.startLoading();
        } else {
            // Posted to the main thread. notifyLoadFailed reads adListener when it runs, so a
            // release in between leaves nothing to notify.
            MainThread.runOnMainThread(this::notifyLoadFailed);
        }
    }


    /**
     * 修改广告场景
     *
     * @param adScene 场景
     */
    @Keep
    public void resetAdScene(String adScene) {
        // Changes only the current loader's event data, not the unit-request record stored at
        // load. It does nothing when there is no current loader.
        AdLoader loader = getLoader();
        if (loader != null) {
            loader.getEventData().setScene(adScene);
        }
    }

    @Keep
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Keep
    public void show(final Activity activity) {
        MainThread.runOnMainThread(() -> showAd(activity));
    }

    /**
     * 结束一次请求. 重复调用无效
     *
     * @param requestId 请求id
     * @param error     错误信息
     */
    public void finishRequest(String requestId, ErrorInfo error) {
        AdRequestRecord requestMonitor = getRequestState(requestId);
        boolean finished = requestMonitor.isFinished();
        long startTime = requestMonitor.getStartTime();
        EventRecord event = requestMonitor.getEvent();
        // The finished flag makes later calls with the same id do nothing.
        if (!finished) {
            AdLoader activeAdLoader = getLoader();
            if (null != activeAdLoader) {
                // A current loader counts as success. Example: start 10000, loader end time 10850
                // gives take 850, result_code 200 and result_info "".
                event.setRequestDuration(activeAdLoader.getEventData().getEndTime() - startTime);
                event.setResultCode(200);
                event.setErrorReason("");
            } else {
                // With no current loader, the duration is measured now, and the code and message
                // come from error.
                long endTime = SystemClock.elapsedRealtime();
                event.setRequestDuration(endTime - startTime);
                event.setResultCode(error.getCode());
                event.setErrorReason(error.getMessage());
            }
            AdEventTracker.reportUnitRequest(event);
            // Set after reporting, so a second call with the same id finds it true and returns
            // without reporting again.
            requestMonitor.setFinished(true);
        }
    }

    /**
     * Returns the existing record for the id, or creates and stores an empty one.
     */
    private AdRequestRecord getRequestState(String requestId) {
        AdRequestRecord requestMonitor;
        if (requestStates.containsKey(requestId)) {
            requestMonitor = requestStates.get(requestId);
        } else {
            requestMonitor = new AdRequestRecord();
            requestStates.put(requestId, requestMonitor);
        }
        return requestMonitor;
    }

    @Nullable
    public AdLoader getLoader() {
        if (null != adLoader) {
            // Asks the chain for the loader it currently treats as active; null when no chain
            // exists.
            return adLoader.getCurrentLoader();
        }
        return null;
    }

    @Keep
    public static class AdSourceConfig {
        /** 广告位ID */
        private String placementId;
        /** 广告来源 */
        private SharkAdSourceType sourceType;

        @Keep
        public String getAdPlacementId() {
            return placementId;
        }

        @Keep
        public SharkAdSourceType getAdSourceType() {
            return sourceType;
        }

        @Keep
        public void setAdPlacementId(String adPlacementId) {
            this.placementId = adPlacementId;
        }

        @Keep
        public void setAdSourceType(SharkAdSourceType adSourceType) {
            this.sourceType = adSourceType;
        }
    }

    @Keep
    @Getter
    @Builder(toBuilder = true, setterPrefix = "set")
    @AllArgsConstructor(access = AccessLevel.PACKAGE)
    public static class AdWorkerParams {
        /**
         * shark广告位
         */
        private String adposId;
        /**
         * 广告类型
         */
        private SharkAdType adType;
        /** 广告场景 */
        private String adScene;
        /** 展示广告的activity */
        private Activity activity;
        /** 广告位父容器 */
        private ViewGroup bannerContainer;
        /** 广告源配置 */
        private List<AdWorker.AdSourceConfig> adSourceConfig;
        /** 广告状态监听 */
        private AdListener adListener;

    }
}
