/*
 * Small working replacement for ThinkingData's analytics SDK (not served here). It keeps the
 * identity and the super properties, and posts each event as a plain JSON of this project's own
 * (appId, type, event, distinctId, time, firstCheckId, properties) to the receiver URL of its
 * TDConfig, off the main thread, in the order they were tracked.
 */
package cn.thinkingdata.android;

import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinkingAnalyticsSDK {

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_CRASH
    }

    private static final String TAG = "ThinkingAnalyticsSDK";

    private static boolean trackLog;

    private final TDConfig config;

    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    private JSONObject superProperties = new JSONObject();

    private String distinctId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        // Makes a new instance on every call, each with its own identity and super properties; the
        // real SDK returns the instance it already made for that app id.
        return new ThinkingAnalyticsSDK(config);
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        JSONObject merged = new JSONObject();
        copy(superProperties, merged);
        copy(properties, merged);
        superProperties = merged;
    }

    /**
     * The replacement sends only the events the app tracks itself, none of its own.
     */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        copy(superProperties, merged);
        copy(properties, merged);
        post("track", eventName, merged, null);
    }

    public synchronized void track(TDFirstEvent event) {
        JSONObject merged = new JSONObject();
        copy(superProperties, merged);
        copy(event.properties, merged);
        post("track_first", event.eventName, merged, event.firstCheckId);
    }

    /** The device's ANDROID_ID, which the events are sent from. */
    public String getDeviceId() {
        return Settings.Secure.getString(config.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public synchronized void user_set(JSONObject properties) {
        post("user_set", null, properties, null);
    }

    public synchronized void user_setOnce(JSONObject properties) {
        post("user_setOnce", null, properties, null);
    }

    private void post(String type, String eventName, JSONObject properties, String firstCheckId) {
        final JSONObject body = new JSONObject();
        try {
            body.put("appId", config.appId);
            body.put("type", type);
            body.put("event", eventName);
            // Until identify is called this is null, where the real SDK sends a generated distinct
            // id.
            body.put("distinctId", distinctId);
            body.put("time", System.currentTimeMillis());
            body.put("firstCheckId", firstCheckId);
            body.put("properties", properties);
        } catch (JSONException e) {
            return;
        }
        if (trackLog) {
            Log.d(TAG, body.toString());
        }
        sender.execute(() -> send(body.toString()));
    }

    private void send(String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(config.serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            // A failed event is logged and dropped, not stored for a later retry as the real SDK
            // does.
            Log.w(TAG, "event not sent: " + e);
        }
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                to.put(key, from.get(key));
            } catch (JSONException ignored) {
            }
        }
    }
}
