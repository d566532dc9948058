/*
 * Small working replacement for ThinkingData's first-time event: an event sent with the id that
 * marks it as the first-time event of that id.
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
