/*
 * Forwards event tracking and user setup to the analytics instance supplied by SharkSdk. start()
 * must run before the other methods because it is what fills sdk. Only when event reporting is
 * enabled does it also push a user profile, identify the user by app identity and register super
 * properties. flush repeats the profile push.
 */
package com.obraren.shark.event.thinkingdata;

import android.content.Context;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.shark.DeviceIds;
import com.obraren.shark.R;
import com.obraren.shark.SharkLog;
import com.obraren.shark.ad.SharkSdk;
import com.obraren.shark.event.BaseEventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingDataApi extends BaseEventTracker {
    private final String tag = "ThinkingdataDataApi";

    private ThinkingAnalyticsSDKImp sdk;

    public ThinkingDataApi() {
    }

    /**
     * Adds the app identity to the common properties under both distinct_id and #distinct_id,
     * identifies the user, then registers the result as super properties so later events carry it.
     */
    private void identifyUser(Context context) {
        JSONObject props = buildCommonProps();
        try {
            props.put("distinct_id", DeviceIds.getAppIdentity(SharkSdk.getApplication()));
            props.put("#distinct_id", DeviceIds.getAppIdentity(SharkSdk.getApplication()));
        } catch (JSONException e) {

        }
        sdk.identify(DeviceIds.getAppIdentity(context));
        registerSuperProperties(props);
    }

    /**
     * Sends an empty property object through user_set.
     */
    private void pushUserProfile() {
        setUserProperties(newEmptyProps());
    }

    @Override
    public void start() {
        // Assigned before the enabled check, so track and flush still reach sdk when start skips
        // the profile and identity steps.
        sdk = SharkSdk.getThinkingAnalyticsSdk();

        if (!SharkSdk.isEventReportEnabled()) {
            return;
        }

        pushUserProfile();
        identifyUser(SharkSdk.getApplication());

        SharkLog.logDebug(tag, StringUtils.getString(R.string.Shu_DeviceId) + sdk.getDeviceId());
    }

    @Override
    public void flush() {
        pushUserProfile();
    }

    public void setUserProperties(JSONObject properties) {
        sdk.user_set(properties);
    }

    public void registerSuperProperties(JSONObject properties) {
        sdk.setSuperProperties(properties);
    }


    @Override
    public void track(String eventName, JSONObject properties) {
        SharkLog.logDebug(tag, StringUtils.getString(R.string.Shu_Report));
        SharkLog.logDebug(tag, "evenName：" + eventName);
        // properties must be non-null here, since toString is called on it for the log.
        SharkLog.logDebug(tag, "properties: " + properties.toString());
        SharkLog.logDebug(tag, "===== END ======");
        sdk.track(eventName, properties);
    }
}
