/*
 * Contract each tracker back end implements; EventTrackerManager forwards all three calls to one
 * of them.
 */
package com.obraren.shark.event;

import org.json.JSONObject;

public interface EventTracker {
    void start();

    void flush();

    void track(String eventName, JSONObject properties);
}
