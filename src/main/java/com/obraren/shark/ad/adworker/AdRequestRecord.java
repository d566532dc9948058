/*
 * Holds the state of one load request: its start time, whether its unit-request event has been
 * reported, and the EventRecord that collects its fields. startTime stays 0 until markStarted is
 * called. The time comes from elapsedRealtime, which keeps counting during deep sleep.
 */
package com.obraren.shark.ad.adworker;

import android.os.SystemClock;

import com.obraren.shark.event.EventRecord;

/**
 * 请求跟踪器
 */
public class AdRequestRecord {
    private boolean finished;
    private long startTime;

    private EventRecord event;

    public EventRecord getEvent() {
        return event;
    }

    public void setEvent(EventRecord event) {
        this.event = event;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isFinished() {
        return finished;
    }

    public void markStarted() {
        startTime = SystemClock.elapsedRealtime();
    }
}
