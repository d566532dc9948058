/*
 * Stores a JSONObject as a string. getJson parses a new object on each call, so changes to the
 * returned object last only once it is passed back to setJson.
 */
package com.obraren.shark;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHolder {

    private String json;

    public JSONObject getJson() {
        JSONObject jsonObject;
        // Text that was never set yields an empty object, and text that cannot be parsed yields
        // null.
        if (TextUtils.isEmpty(json)) {
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = null;
            }
        }
        return jsonObject;
    }

    public void setJson(JSONObject json) {
        this.json = json.toString();
    }
}
