/*
 * Holds wall-clock timestamps for the stages of one ad, from init through load, show, reward,
 * click and close. Each mark method stores System.currentTimeMillis() for its stage, and each
 * getter subtracts two marks. A duration is therefore only meaningful once both of its marks have
 * been taken.
 */
package com.obraren.surfing;

/**
 * 广告各阶段时间记录
 */
public class AdTimingRecord {
    private long initTime;
    private long sourceRequestTime;
    private long loadStartTime;
    private long loadEndTime;
    private long showTime;
    private long rewardTime;
    private long clickTime;
    private long closeTime;

    /**
     * An unmarked end point yields a negative value. For example, with no click marked the result
     * is -showTime. A clock change can also skew these durations.
     */
    public long getShowToClickDuration() {
        return clickTime - showTime;
    }

    public long getShowToCloseDuration() {
        return closeTime - showTime;
    }

    public long getLoadEndToShowDuration() {
        return showTime - loadEndTime;
    }

    public long getLoadDuration() {
        return loadEndTime - loadStartTime;
    }

    /**
     * Measured from markInit, not from markLoadStarted: init at 1000 and a source request at 1250
     * give 250.
     */
    public long getSourceRequestDuration() {
        return sourceRequestTime - initTime;
    }
    public long getShowToRewardDuration() {
        return rewardTime - showTime;
    }

    public void markShown() { showTime = System.currentTimeMillis(); }

    public void markLoadEnded() { loadEndTime = System.currentTimeMillis(); }

    public void markLoadStarted() {
        loadStartTime = System.currentTimeMillis();
    }

    public void markSourceRequested() { sourceRequestTime = System.currentTimeMillis(); }
    public void markInit() { initTime = System.currentTimeMillis(); }

    public void markRewarded() { rewardTime = System.currentTimeMillis(); }

    public void markClosed() { closeTime = System.currentTimeMillis(); }

    public void markClicked() { clickTime = System.currentTimeMillis(); }
}
