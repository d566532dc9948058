/*
 * Names the analytics back ends EventTrackerManager chooses between; each constant stores an index
 * and a display name.
 */
package com.obraren.shark.event;

import androidx.annotation.Keep;

@Keep
public enum EventServer {

    @Keep
    SENSORS(0, "Sensors"),
    @Keep
    THINKING_DATA(1, "Thinkingdata");

    private int index;
    private String name;

    EventServer(int index, String name) {
        this.index = index;
        this.name = name;
    }
}
