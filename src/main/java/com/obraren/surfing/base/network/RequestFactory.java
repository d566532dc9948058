/*
 * Builds the OkHttp POST requests that NetRequest sends. The body wraps the payload as {"data":
 * …}, and when encryption is on, the AES output of that wrapper is sent as a quoted JSON string.
 * The headers carry device and app parameters plus a timestamp and a signature, encoded into
 * Authorization. buildCommonParams is public and static so the same parameters can be used
 * elsewhere. buildHeaders needs AdManagerImpl to hold a context, or buildCommonParams throws.
 */
package com.obraren.surfing.base.network;

import android.content.Context;
import android.os.Build;

import com.android.encode.encode24.AESUtils;
import com.android.encode.encode24.EncodeUtils;
import com.obraren.surfing.AdUtils;
import com.obraren.surfing.R;
import com.obraren.surfing.SurfingLog;
import com.obraren.surfing.coer.AdManagerImpl;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestFactory {

    /**
     * The tag is the same as NetRequest's, so request and response logs appear under one tag.
     */
    private final String tag = "NetRequest";

    private String encodeBody(JSONObject data, boolean encrypt) {
        JSONObject finalObject = new JSONObject();
        try {
            finalObject.put("data", data);
            if (encrypt) {
                SurfingLog.logVerbose(tag, String.format("%s %s", AdUtils.getString(R.string.SurfingAdSdk_Raw_String), finalObject.toString()));
                // The ciphertext is wrapped in quotes so the body is a JSON string literal:
                // "\"<cipher>\"".
                return "\"" + AESUtils.encrypt(finalObject.toString()) + "\"";
            }
            // The plain result is {"data": {…}}; a null data removes the key, which gives "{}". If
            // put throws, the unwrapped data is sent instead.
            data = finalObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    private Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        try {
            JSONObject data = buildCommonParams(AdManagerImpl.getInstance().getContext());
            // The timestamp is added before generateSign is called and the signature after it, so
            // generateSign sees the timestamp but never a signature field.
            data.put("timestamp", System.currentTimeMillis());
            data.put("signature", EncodeUtils.generateSign(data));
            String authorization = EncodeUtils.aEn4(data.toString());
            SurfingLog.logVerbose(tag, AdUtils.getString(R.string.SurfingAdSdk_net_header_no_encryption)
                    + data.toString());
            SurfingLog.logVerbose(tag, AdUtils.getString(R.string.SurfingAdSdk_net_header_encryption)
                    + authorization);
            // addUnsafeNonAscii skips OkHttp's ASCII check on header values.
            builder.addUnsafeNonAscii("xmC", "1");
            builder.addUnsafeNonAscii("Authorization", authorization);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder.build();
    }


    /**
     * 构建网络请求所需的公共参数
     *
     * @param context 上下文
     * @return jsonObject格式的公共参数
     */
    public static JSONObject buildCommonParams(Context context) {
        // A null context is the only input rejected outright.
        if (context == null) {
            throw new NullPointerException(AdUtils.getString(R.string.SurfingAdSdk_Context_Null));
        }
        JSONObject data = new JSONObject();
        try {
            //设备id
            data.put("deviceId", AdUtils.getDeviceId(context));
            data.put("signatureI", "");
            data.put("sta_device_id", AdUtils.getDeviceId(context));
            //平台
            data.put("platform", "android");
            //产品id
            data.put("prdId", AdManagerImpl.getInstance().getPrdId());
            //渠道号
            data.put("activityChannel", "");
            data.put("currentChannel", "");
            //版本号
            data.put("version", AdManagerImpl.getInstance().getVersion());
            //版本号
            data.put("versionCode", AdManagerImpl.getInstance().getVersionCode());
            //版本名
            data.put("appVersion", AdUtils.getVersionName(context));
            //版本号
            data.put("appVersionCode", AdUtils.getVersionCode(context));
            data.put("pversion", AdUtils.getVersionCode(context));
            //手机品牌
            data.put("phone", Build.BRAND);
            //手机厂商
            data.put("manufacturer", Build.MANUFACTURER);
            //系统版本
            data.put("sysVersion", Build.VERSION.RELEASE);
            //包名
            data.put("pkgName", context.getPackageName());
            data.put("xmId", AdManagerImpl.getInstance().getAdvertisingId());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private RequestBody buildRequestBody(JSONObject data, boolean encrypt) {
        String content = encodeBody(data, encrypt);
        // The media type is always JSON; an encrypted body, being a quoted string, is still valid
        // JSON.
        RequestBody requestBody = RequestBody.create(content, MediaType.parse("application/json; charset=utf-8"));
        SurfingLog.logVerbose(tag, "RequestData:" + content);
        return requestBody;
    }

    /**
     * 创建网络请求
     *
     * @param url     url
     * @param data    data
     * @param encrypt 是否加密data
     * @return request
     */
    public Request buildRequest(String url, JSONObject data, boolean encrypt) {
        SurfingLog.logVerbose(tag, "============================");
        SurfingLog.logVerbose(tag, "RequestUrl:" + url);
        // The headers, including the timestamp, are computed when the Request is built. Retries in
        // NetRequest reuse this Request, so every attempt sends the same headers.
        return new Request.Builder()
                .url(url)
                .headers(buildHeaders())
                .post(buildRequestBody(data, encrypt))
                .build();
    }
}
