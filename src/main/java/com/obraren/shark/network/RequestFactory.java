/*
 * Builds the OkHttp POST for each API call. newRequest sets the URL, headers from buildHeaders and
 * a JSON body that wraps the caller's data under a data key. For the headers, buildCommonParams
 * collects device, app and SDK details. A timestamp and a signature computed over those details
 * are added, and the whole set is encoded and sent as Authorization alongside a fixed xmC header.
 */
package com.obraren.shark.network;

import android.content.Context;
import android.os.Build;

import com.android.encode.encode24.AESUtils;
import com.android.encode.encode24.EncodeUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.obraren.shark.DeviceIds;
import com.obraren.shark.R;
import com.obraren.shark.SharkLog;
import com.obraren.shark.ad.SharkSdk;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {

    private static RequestBody buildRequestBody(JSONObject data, boolean needEncrypt) {
        String body = buildBody(data, needEncrypt);
        return RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
    }

    /**
     * Wraps the payload as {"data": body}; when encryption is requested it logs the wrapped text
     * and sends the encrypted string serialized as a JSON string literal instead.
     */
    private static String buildBody(JSONObject body, boolean needEncrypt) {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("data", body);
            if (needEncrypt) {
                SharkLog.logVerbose("NetRequest",String.format("%s %s", StringUtils.getString(R.string.SeaHorseSdk_Raw_String),
                        jsonObj.toString()));
                return GsonUtils.toJson(AESUtils.encrypt(jsonObj.toString()));
            }
            return jsonObj.toString();
        } catch (Exception e) {
            return body.toString();
        }
    }

    private static Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        try {
            JSONObject params = buildCommonParams(SharkSdk.getApplication());
            // The timestamp is added before signing, so the signature covers it.
            params.put("timestamp", System.currentTimeMillis());
            params.put("signature", EncodeUtils.generateSign(params));
            // Encoding happens after the signature is put, so the Authorization value includes it.
            String aEn4 = EncodeUtils.aEn4(params.toString());
            builder.addUnsafeNonAscii("xmC", "1");
            builder.addUnsafeNonAscii("Authorization", aEn4);
        } catch (JSONException ignored) {
        }

        return builder.build();
    }

    public static Request newRequest(String url, JSONObject body) {
        return new Request.Builder()
                .url(url)
                .headers(buildHeaders())
                .post(RequestFactory.buildRequestBody(body, false))
                .build();
    }

    /**
     * Throws NullPointerException for a null context; put failures are swallowed, so the result
     * may lack keys but is never null.
     */
    public static JSONObject buildCommonParams(Context context) {

        if (context == null) {
            throw new NullPointerException(StringUtils.getString(R.string.SeaHorseSdk_Context_Null));
        }
        JSONObject params = new JSONObject();
        try {
            params.put("deviceId", DeviceIds.getAndroidId(context));
            params.put("platform", "android");
            params.put("prdId", SharkSdk.getPrdId());
            params.put("currentChannel", SharkSdk.getChannel());
            params.put("version", SharkSdk.getVersionName());
            params.put("versionCode", SharkSdk.getVersionCode());
            params.put("appVersion", AppUtils.getAppVersionName());
            params.put("appVersionCode", AppUtils.getAppVersionCode());
            params.put("phone", Build.BRAND);
            params.put("manufacturer", Build.MANUFACTURER);
            params.put("sysVersion", Build.VERSION.RELEASE);
            params.put("pkgName", context.getPackageName());
        } catch (Exception ignored) {
        }
        return params;
    }
}
