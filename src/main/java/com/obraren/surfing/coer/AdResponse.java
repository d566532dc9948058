/*
 * Wraps a server JSON reply as a code, a message and a data object. Each data getter falls back to
 * a default when its key is missing. The constructor leaves data non-null in every path, so the
 * getters read it without checks.
 */
package com.obraren.surfing.coer;

import com.obraren.surfing.R;
import com.obraren.surfing.AdUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse {

    // 请求结果码
    private int code;
    // 处理结果描述
    private String msg;
    // 数据
    private JSONObject data;

    public AdResponse(JSONObject jsonObject) {
        try {
            // A reply without "code" reads as 2000. One without "msg" takes the localized
            // network-error text.
            code = jsonObject.optInt("code", 2000);
            msg = jsonObject.optString("msg", AdUtils.getString(R.string.SurfingAdSdk_net_work_error));
            if (jsonObject.has("data")) {
                // getJSONObject throws if "data" is not an object. The catch prints the error, and
                // finally still installs an empty object.
                data = jsonObject.getJSONObject("data");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } finally {
            if (data == null) {
                data = new JSONObject();
            }
        }
    }

    public Double getEcpm() {
        // optDouble also parses a numeric string. A missing or unparsable value gives 0.0, boxed
        // as a Double.
        return data.optDouble("adEcpmNumber", 0);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExternalUrl() {
        return data.optString("externalUrl", "");
    }

    public String getPlacementName() {
        return data.optString("adPlacementName", "");
    }

    public int getLandingType() {
        return data.optInt("landingType", 0);
    }

    public String getAdTypeName() {
        return data.optString("adTypeName", "");
    }

    /**
     * Returns the raw string, unlike getEcpm, which parses a number.
     */
    public String getEcpmMin() {
        return data.optString("adEcpmMin", "");
    }

    public String getAdUrl() {
        return data.optString("adUrl", "");
    }

    public String getAppIcon() {
        return data.optString("appIcon", "");
    }

    public String getAppName() {
        return data.optString("appName", "");
    }

    public String getAppPackageName() {
        return data.optString("appPackageName", "");
    }

    public String getCdata() {
        // A missing cdata yields "xm", not an empty string like the other text getters.
        return data.optString("cdata", "xm");
    }

    public int getCode() {
        return code;
    }

    public String getMaterialId() {
        return data.optString("materialId", "");
    }

    public String getMsg() {
        return msg;
    }

    public String getPosters() {
        return data.optString("posters", "");
    }

    public String getRequestId() {
        return data.optString("requestId", "");
    }

}
