/*
 * Holds reward data supplied by the caller, an extension JSON string and cdata, which go out in
 * the stats request sent when a reward is granted.
 */
package com.obraren.surfing.m.reward;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardInfo {

    private String extJson;
    private String cdata;

    /**
     * Parses extJson into a fresh JSONObject on each call; null, empty or unparseable text yields
     * an empty object, so callers never get null.
     */
    public JSONObject getExt() {
        try {
            if (TextUtils.isEmpty(extJson)) {
                return new JSONObject();
            } else {
                return new JSONObject(extJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public String getCdata() {
        return cdata;
    }

    public void setCdata(String cdata) {
        this.cdata = cdata;
    }
}
