/*
 * Builds and uploads analytics events for one ad placement. A caller creates it with the placement
 * id and ad type, then sets the ad response and the timing record. Each report method turns one
 * lifecycle event into a payload through buildPayload and adds a duration read from the timing
 * record. report wraps that payload with the event name, the response's cdata and the manager's
 * country, then hands it to StatsUploader. Upload outcomes are only written to the debug log.
 */
package com.obraren.surfing;

import android.content.Context;

import com.obraren.surfing.coer.AdInfo;
import com.obraren.surfing.coer.AdManagerImpl;
import com.obraren.surfing.coer.AdResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件上报
 */
public class AdEventReporter {
    /**
     * Log tag for upload outcomes; SurfingLog prefixes it, so entries appear under
     * SurfingSdk_SurfingAdsEvent.
     */
    private final String tag = "SurfingAdsEvent";
    private StatsUploader uploader;
    private String adType;
    private String placementId;
    /**
     * While this is null, every payload reports code 2000 with the network error text and no ad
     * details, and the body has no cdata.
     */
    private AdResponse adResult;
    /**
     * Must be set before any report method except reportResult and reportImpressionError, which
     * pass 0 and never read it.
     */
    private AdTimingRecord timingRecord;

    public AdEventReporter(Context context, String placementId, String adType) {
        uploader = new StatsUploader(context);
        this.adType = adType;
        this.placementId = placementId;
    }

    /**
     * take is the duration for the event; the result fields depend only on adResult, so the same
     * response yields the same fields for every event.
     */
    private JSONObject buildPayload(long take) throws JSONException {
        JSONObject ext = new JSONObject();
        ext.put("ad_placement_id", placementId);
        ext.put("ad_type", adType);
        ext.put("take", take);
        if (adResult != null) {
            // Code 0 is reported as 200 and any other code as is: 0 gives 200, and 2000 stays
            // 2000.
            int resultCode = adResult.getCode() == 0 ? 200 : adResult.getCode();
            ext.put("result_code", resultCode);
            ext.put("result_info", adResult.getMsg());
            // 2000 表示网络错误，不带广告详情
            if (adResult.getCode() != 2000) {
                ext.put("ad_placement_name", adResult.getPlacementName());
                ext.put("ad_type_name", adResult.getAdTypeName());
                ext.put("ad_ecpm_number", adResult.getEcpm());
                ext.put("external_url", adResult.getExternalUrl());
                ext.put("ad_url", adResult.getAdUrl());
                ext.put("session_id", adResult.getRequestId());
                ext.put("material_id", adResult.getMaterialId());
                ext.put("ad_ecpm_min", adResult.getEcpmMin());
            }
        } else {
            // Without a response the payload matches the network error case: code 2000 plus the
            // localized message, and no ad details.
            ext.put("result_code", 2000);
            ext.put("result_info", AdUtils.getString(R.string.SurfingAdSdk_net_work_error));
        }
        return ext;
    }

    private void report(String event, JSONObject extension) {
        // event: 事件名, ext: 事件的参数
        JSONObject body = new JSONObject();
        // A JSONException here is only printed; the upload below still runs with whatever keys
        // were already set.
        try {
            // org.json removes a key whose value is put as null, so cdata is absent when there is
            // no response.
            body.put("cdata", adResult != null ? adResult.getCdata() : null);
            body.put("ext", extension);
            body.put("event", event);
            body.put("country", AdManagerImpl.getInstance().getCountry());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both outcomes go to logError, so nothing is recorded unless debug logging is on.
        uploader.uploadStats(body,(content) -> logSuccess(content) , (failure) -> logFailure(failure));
    }

    private void logSuccess(JSONObject response) {
        SurfingLog.logError(tag, response.toString());
    }

    private void logFailure(JSONObject failure) {
        SurfingLog.logError(tag, failure.toString());
    }

    public void reportClick() {
        try {
            report("Surfing_ad_click", buildPayload(timingRecord.getShowToClickDuration()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportResult(AdInfo adInfo) {
        try {
            // The result event carries no duration, so take is 0; the mediation name, source type
            // and price come from adInfo.
            JSONObject extension = buildPayload(0);
            extension.put("ad_mediation", adInfo.getName());
            extension.put("ad_source", adInfo.getType());
            extension.put("cp_ecpm", adInfo.getPrice());
            report("Surfing_ad_result", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAdResult(AdResponse adResult) {
        this.adResult = adResult;
    }

    public void setTimingRecord(AdTimingRecord timingRecord) {
        this.timingRecord = timingRecord;
    }

    public void reportClose() {
        try {
            report("Surfing_ad_close", buildPayload(timingRecord.getShowToCloseDuration()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportLoad() {
        try {
            report("Surfing_ad_load", buildPayload(timingRecord.getLoadDuration()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportSourceRequest() {
        try {
            report("Surfing_ad_source_request", buildPayload(timingRecord.getSourceRequestDuration()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportRewarded(){
        try {
            report("Surfing_ad_rewarded", buildPayload(timingRecord.getShowToRewardDuration()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportImpression() {
        try {
            report("Surfing_ad_impression", buildPayload(timingRecord.getLoadEndToShowDuration()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportImpressionError() {
        try {
            report("Surfing_ad_impression_error", buildPayload(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
