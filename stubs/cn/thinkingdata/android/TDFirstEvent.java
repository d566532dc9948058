/*
 * Small working replacement for ThinkingData's first-time event: an event the receiver keeps only
 * once per first-check id.
 */
package cn.thinkingdata.android;

import org.json.JSONObject;

public class TDFirstEvent {

    final String eventName;

    final JSONObject properties;

    String firstCheckId;

    public TDFirstEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    public void setFirstCheckId(String firstCheckId) {
        this.firstCheckId = firstCheckId;
    }
}
