/*
 * Base for tracker back ends, giving them a shared set of product, app, SDK, country and API-level
 * properties.
 */
package com.obraren.shark.event;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.obraren.shark.ad.SharkSdk;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEventTracker implements EventTracker {

    /**
     * Values are read fresh on every call. If a put throws, earlier keys stay, later ones are
     * skipped, and the partial object is still returned.
     */
    protected JSONObject buildCommonProps() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("prd_id", SharkSdk.getPrdId());
            jsonObject.put("app_version", AppUtils.getAppVersionCode());
            jsonObject.put("sdk_version", SharkSdk.getVersionCode());
            jsonObject.put("country", SharkSdk.getCountry());
            jsonObject.put("sdk_int", Build.VERSION.SDK_INT);
        } catch (JSONException e) {

        }

        return jsonObject;
    }

    protected JSONObject newEmptyProps() {
        return new JSONObject();
    }
}
