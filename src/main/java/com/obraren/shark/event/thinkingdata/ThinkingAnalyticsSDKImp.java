/*
 * Defines the analytics calls the event tracker relies on: tracking events, identifying the user,
 * writing user and super properties, and reading the device id, each marked @Keep so code
 * shrinking keeps the names.
 */
package com.obraren.shark.event.thinkingdata;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public interface ThinkingAnalyticsSDKImp {
    @Keep
    void track(String eventName, JSONObject properties);

    @Keep
    void identify(String distinctId);

    @Keep
    void user_set(JSONObject properties);

    @Keep
    void user_setOnce(JSONObject properties);

    @Keep
    void setSuperProperties(JSONObject properties);

    @Keep
    String getDeviceId();
}
