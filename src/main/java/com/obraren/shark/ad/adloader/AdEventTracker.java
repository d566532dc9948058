/*
 * Turns an EventRecord into a JSON payload and hands it to EventTrackerManager under one of seven
 * fixed event names. Each public report method returns at once on null input and fills the shared
 * fields through addSourceFields; the unit request uses only addAdFields. It then adds
 * result_code, result_info and take from the getters that fit that event. trackEvent is the single
 * exit: it logs the payload in debug builds, adds xm_id and forwards it. Field-level
 * JSONExceptions are swallowed, so a partial payload is still reported rather than dropped.
 */
package com.obraren.shark.ad.adloader;

import com.blankj.utilcode.util.JsonUtils;
import com.obraren.shark.ad.SharkSdk;
import com.obraren.shark.event.EventRecord;
import com.obraren.shark.event.EventTrackerManager;
import com.obraren.shark.DeviceIds;
import com.obraren.shark.SharkLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件埋点上报
 *
 */
public class AdEventTracker {


    /**
     * 广告请求单个SDK
     */
    public static void reportSourceRequest(EventRecord eventData) {
        if (eventData == null) {
            return;
        }
        // A fresh object is built on each call. On Android's org.json, passing a null value to put
        // removes the key, so a getter that returns null leaves its field out of the payload.
        JSONObject extra = new JSONObject();
        // ad_source 请求广告体
        addSourceFields(eventData, extra);
        // All three puts share one try block, so a JSONException skips the puts after it in this
        // block, but the event is still sent with the fields added so far.
        try {
            // result_code 请求状态码
            extra.put("result_code", eventData.getStatusCode());
            // result_info 错误信息
            extra.put("result_info", eventData.getMessage());
            // take 请求耗时
            extra.put("take", eventData.duration());
        } catch (JSONException ignored) {
        }
        // Any failure inside trackEvent other than the swallowed JSON and advertising-id errors
        // would propagate to the caller of reportSourceRequest.
        trackEvent("Shark_ad_source_request", extra);
    }

    /**
     * Every report method ends here. The debug log wraps the payload as {eventName: payload} in a
     * separate object and runs before xm_id is added, so the logged output never contains xm_id.
     */
    private static void trackEvent(String eventName, JSONObject json) {
        if (SharkSdk.isDebug()) {
            try {
                JSONObject extra = new JSONObject();
                extra.put(eventName, json);
                SharkLog.logDebug("AD_STATIST_LOG", JsonUtils.formatJson(extra.toString()));
            } catch (JSONException ignored) {
            }
        }
        try {
            // Any exception from reading the advertising id is caught, so the event is still
            // tracked, just without xm_id.
            json.put("xm_id", DeviceIds.getAdvertisingId(SharkSdk.getApplication()));
        } catch (Exception ignored) {

        }
        // The same JSONObject the caller built is forwarded, now including xm_id when it could be
        // read.
        EventTrackerManager.getInstance().track(eventName, json);
    }


    /**
     * 广告展示成功
     */
    public static void reportImpression(EventRecord eventData) {
        if (eventData == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        // ad_source 请求广告体
        addSourceFields(eventData, extra);
        try {
            // result_code 展示状态码
            extra.put("result_code", eventData.getStatusCode());
            // result_info 错误信息
            extra.put("result_info", eventData.getMessage());
            // take 耗时
            extra.put("take", eventData.elapsedSinceEnd());
        } catch (JSONException ignored) {
        }
        trackEvent("Shark_ad_impression", extra);
    }

    /**
     * 激励广告奖励下发成功
     */
    public static void reportRewarded(EventRecord eventData) {
        if (eventData == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        // ad_source 请求广告体
        addSourceFields(eventData, extra);
        try {
            // result_code 状态码
            extra.put("result_code", eventData.getStatusCode());
            // result_info 错误信息
            extra.put("result_info", eventData.getMessage());
            // take 耗时
            extra.put("take", eventData.elapsedSinceStage());
        } catch (JSONException ignored) {
        }
        trackEvent("Shark_ad_rewarded", extra);
    }



    /**
     * Adds the source-level fields on top of the position-level ones from addAdFields, so every
     * per-source event carries both sets. addAdFields runs first, so if a source put fails, the
     * position fields are already present.
     */
    private static void addSourceFields(EventRecord eventData, JSONObject extra) {
        addAdFields(eventData, extra);
        try {
            // ad_mediation 聚合sdk
            extra.put("ad_mediation", eventData.getMediation());
            // ad_placement_name 代码位名称
            extra.put("ad_placement_name", eventData.getAdUnitId());
            // ad_placement_id 代码位id
            extra.put("ad_placement_id", eventData.getPlacementId());
            // ad_ecpm_number 广告ecpm
            extra.put("ad_ecpm_number", eventData.getEcpm());
            // ad_source 广告源
            extra.put("ad_source", eventData.getNetworkName());
        } catch (JSONException ignored) {
        }
    }

    /**
     * Writes the fields that describe the ad position and session, shared by per-source and unit
     * events. Unlike the other blocks here, a JSONException is printed rather than ignored, but
     * the fields after the failing put are still skipped.
     */
    private static void addAdFields(EventRecord eventData, JSONObject extra) {
        try {
            // adpos_id 广告位
            extra.put("adpos_id", eventData.getAdPosId());
            // session_id 请求会话id
            extra.put("session_id", eventData.getSessionId());
            // ad_type 广告类型
            extra.put("ad_type", eventData.getAdType());
            // ad_type_name 广告类型名称
            extra.put("ad_type_name", eventData.getAdTypeName());
            // scene 广告场景
            extra.put("scene", eventData.getScene());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 广告请求统一埋点
     */
    public static void reportUnitRequest(EventRecord eventData) {
        // The unit request carries only the position-level fields. Its take is the request
        // duration that AdWorker.finishRequest fills in.
        if (eventData == null) {
            // Null input sends nothing, as in the other report methods.
            return;
        }
        JSONObject extra = new JSONObject();
        // 广告位公共字段
        addAdFields(eventData, extra);
        try {
            // result_code
            extra.put("result_code", eventData.getResultCode());
            // 失败原因
            extra.put("result_info", eventData.getErrorReason());
            // 耗时（结束时间-开始请求时间）
            extra.put("take", eventData.getRequestDuration());
        } catch (JSONException ignored) {
        }
        // The payload contains no ad_mediation, ad_placement or ad_source fields.
        trackEvent("Shark_ad_unit_request", extra);
    }

    /**
     * 广告被用户点击
     */
    public static void reportClick(EventRecord eventData) {
        if (eventData == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        // ad_source 请求广告体
        addSourceFields(eventData, extra);
        try {
            // result_code 点击状态码
            extra.put("result_code", eventData.getStatusCode());
            // result_info 错误信息
            extra.put("result_info", eventData.getMessage());
            // take 耗时
            extra.put("take", eventData.stageElapsed());
        } catch (JSONException ignored) {
        }
        trackEvent("Shark_ad_click", extra);
    }

    /**
     * 广告关闭
     */
    public static void reportClose(EventRecord eventData) {
        if (eventData == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        // ad_source 请求广告体
        addSourceFields(eventData, extra);
        try {
            // result_code 状态码
            extra.put("result_code", eventData.getStatusCode());
            // result_info 错误信息
            extra.put("result_info", eventData.getMessage());
            // take 耗时
            extra.put("take", eventData.stageDuration());
        } catch (JSONException ignored) {
        }
        trackEvent("Shark_ad_close", extra);
    }

    /**
     * Unlike reportImpression, result_code and result_info are read from getShowErrorCode and
     * getShowErrorMessage. take still comes from elapsedSinceEnd.
     */
    public static void reportImpressionError(EventRecord eventData) {
        if (eventData == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        // ad_source 请求广告体
        addSourceFields(eventData, extra);
        try {
            // result_code
            extra.put("result_code", eventData.getShowErrorCode());
            // 失败原因 错误信息
            extra.put("result_info", eventData.getShowErrorMessage());
            // take 耗时
            extra.put("take", eventData.elapsedSinceEnd());
        } catch (JSONException ignored) {
        }
        trackEvent("Shark_ad_impression_error", extra);
    }



}
