/*
 * Mutable record describing one ad event, with network, placement, ecpm, session and error fields
 * set by callers, plus three timestamps stamped by markStart, markEnd and markStageStart. The
 * readers duration, elapsedSinceEnd and the stage readers turn those stamps into milliseconds.
 * Each returns 0 whenever the stamp it needs was never set, and clamps negative gaps to 0.
 */
package com.obraren.shark.event;

import android.os.SystemClock;

/**
 * Holder for one event. The time fields use SystemClock.elapsedRealtime, so they measure intervals
 * and ignore wall-clock changes. requestDuration is only set by the caller.
 */
public class EventRecord {

    private String networkName;

    private String ecpm;

    private String sessionId;

    private String adPosId;

    private String adTypeName;

    private int adType;
    private int resultCode;
    private long requestDuration;

    private String adUnitId;
    private String showErrorMessage;
    // 错误信息
    private String errorReason;
    private String mediation;
    private String placementId;

    private int showErrorCode;

    private int statusCode;
    private String message;
    private String scene;

    private long startTime;     // 开始时间
    private long endTime;       // 结束时间
    private long stageStartTime; // 阶段开始

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    // 距结束标记经过的时间
    public long elapsedSinceEnd() {
        // endTime stays 0 until markEnd, so an unmarked record reports 0 rather than the whole
        // uptime; after markEnd at 5000 and a call at 7500 this returns 2500.
        if (endTime <= 0) {
            return 0;
        }
        return Math.max(0, SystemClock.elapsedRealtime() - endTime);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Needs both marks: start 1000 and end 3500 give 2500; with no markEnd, endTime is 0 and the
     * negative gap clamps to 0.
     */
    public long duration() {
        if (startTime <= 0) {
            return 0;
        }
        return Math.max(0, endTime - startTime);
    }

    /**
     * Measured against the current clock, so it keeps growing until markStageStart is called
     * again; a stage start at 2000 read at 2600 gives 600.
     */
    public long elapsedSinceStage() {
        if (stageStartTime <= 0) {
            return 0;
        }
        return Math.max(0, SystemClock.elapsedRealtime() - stageStartTime);
    }


    public int getAdType() {
        return adType;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public long getRequestDuration() {
        return requestDuration;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Each call overwrites the end mark, so the last call wins.
     */
    public void markEnd() {
        endTime = SystemClock.elapsedRealtime();
    }

    // 标记阶段开始
    public void markStageStart() {
        // Calling again restarts the stage; startTime and endTime are untouched, so duration is
        // unaffected.
        stageStartTime = SystemClock.elapsedRealtime();
    }


    /**
     * Restarting does not clear endTime: start 1000, end 3000, then markStart at 4000 makes
     * duration return 0 until markEnd runs again.
     */
    public void markStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public String getEcpm() {
        return ecpm;
    }

    public void setShowErrorCode(int showErrorCode) {
        this.showErrorCode = showErrorCode;
    }

    public void setRequestDuration(long requestDuration) {
        this.requestDuration = requestDuration;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public String getMediation() {
        return mediation;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMediation(String mediation) {
        this.mediation = mediation;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    /**
     * Same computation as elapsedSinceStage, so both give the same value at the same instant.
     */
    public long stageElapsed() {
        if (stageStartTime <= 0) {
            return 0;
        }
        return Math.max(0, SystemClock.elapsedRealtime() - stageStartTime);
    }

    public void setShowErrorMessage(String showErrorMessage) {
        this.showErrorMessage = showErrorMessage;
    }

    /**
     * Also reads the live clock, so it is the running time since the stage mark, not a span closed
     * by a second mark.
     */
    public long stageDuration() {
        if (stageStartTime <= 0) {
            return 0;
        }
        return Math.max(0, SystemClock.elapsedRealtime() - stageStartTime);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getShowErrorCode() {
        return showErrorCode;
    }

    public void setAdTypeName(String adTypeName) {
        this.adTypeName = adTypeName;
    }

    public String getShowErrorMessage() {
        return showErrorMessage;
    }
}
