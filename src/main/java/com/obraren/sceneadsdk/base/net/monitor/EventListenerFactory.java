/*
 * Gives OkHttp a factory that returns EventListener.NONE for every call, so no call events are
 * observed.
 */
package com.obraren.sceneadsdk.base.net.monitor;

import okhttp3.EventListener;

/**
 * The OkHttp event listener of the SDK's client; calls are not monitored.
 */
public class EventListenerFactory {

    public static EventListener.Factory create() {
        return call -> EventListener.NONE;
    }
}
