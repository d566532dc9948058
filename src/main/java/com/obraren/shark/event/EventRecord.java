package com.obraren.shark.event;

import android.os.SystemClock;

/**
 * Holder for one event. The time fields use SystemClock.elapsedRealtime, so they measure intervals
 * and ignore wall-clock changes. timestamp is only set by the caller.
 */
public class EventRecord {

    private String pageName;

    private String eventName;

    private String accountId;

    // 设备 ID
    private String deviceId;

    private String platform;

    // 网络类型
    private int networkType;
    private int resultCode;
    private long timestamp;

    private String channel;
    private String referrer;
    // 错误信息
    private String errorReason;
    // 应用版本号
    private String appVersion;
    // SDK 版本号
    private String sdkVersion;

    // 重试次数
    private int retryCount;

    private int statusCode;
    private String message;
    // 备注
    private String extra;

    private long startTime;     // 开始时间
    private long endTime;       // 结束时间
    private long stageStartTime; // 阶段开始

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    // 距结束标记经过的时间
    public long elapsedSinceEnd() {
        // endTime is 0 until markEnd is called. Returning 0 here keeps the whole device uptime
        // from being reported.
        if (endTime <= 0) {
            return 0;
        }
        // Example: endTime 5000 and now 7500 gives 2500 ms. Math.max keeps the result from going
        // negative.
        return Math.max(0, SystemClock.elapsedRealtime() - endTime);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * If only markStart was called, endTime is still 0. The negative difference is then clamped to
     * 0. Example: start 1000 and end 4200 gives 3200 ms.
     */
    public long duration() {
        if (startTime <= 0) {
            return 0;
        }
        return Math.max(0, endTime - startTime);
    }

    /**
     * Time since markStageStart, or 0 if it was never called. This gives the same result as
     * stageElapsed and stageDuration.
     */
    public long elapsedSinceStage() {
        if (stageStartTime <= 0) {
            return 0;
        }
        return Math.max(0, SystemClock.elapsedRealtime() - stageStartTime);
    }


    public int getNetworkType() {
        return networkType;
    }

    public String getPlatform() {
        return platform;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Call after markStart. Otherwise duration reports 0.
     */
    public void markEnd() {
        endTime = SystemClock.elapsedRealtime();
    }

    // 标记阶段开始
    public void markStageStart() {
        stageStartTime = SystemClock.elapsedRealtime();
    }


    public void markStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public String getEventName() {
        return eventName;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public long stageElapsed() {
        if (stageStartTime <= 0) {
            return 0;
        }
        return Math.max(0, SystemClock.elapsedRealtime() - stageStartTime);
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public long stageDuration() {
        if (stageStartTime <= 0) {
            return 0;
        }
        return Math.max(0, SystemClock.elapsedRealtime() - stageStartTime);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getReferrer() {
        return referrer;
    }
}
