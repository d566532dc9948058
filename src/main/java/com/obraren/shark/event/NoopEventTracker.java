/*
 * Fallback used when the ThinkingData library class cannot be loaded; it drops every call and only
 * logs an error on each start, flush and track.
 */
package com.obraren.shark.event;

import com.obraren.shark.SharkLog;

import org.json.JSONObject;

public class NoopEventTracker implements EventTracker {
    @Override
    public void start() {
        SharkLog.logErrorDefault("FAILED TO REPORT THE BURIED POINT");
    }

    @Override
    public void flush() {
        SharkLog.logErrorDefault("FAILED TO REPORT THE BURIED POINT");
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        SharkLog.logErrorDefault("FAILED TO REPORT THE BURIED POINT");
    }
}
