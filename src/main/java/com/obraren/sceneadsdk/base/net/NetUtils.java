/*
 * Static helpers shared by both request paths. They choose the API and web hosts from the
 * service's net mode and custom host, and gather device, app, channel and user fields into the
 * common parameter object that callers sign. They also wrap payloads under "data" and assemble
 * URLs with a cache-busting "rd" query parameter.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.util.device.AppInfo;
import com.obraren.sceneadsdk.base.util.device.DeviceInfo;
import com.obraren.sceneadsdk.encode.Encryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 网络工具类
 */
public class NetUtils {

    /**
     * Net mode 0 always selects the test host; any other mode uses a non-empty custom host, and
     * otherwise the production host.
     */
    public static String getBaseUrl() {
        IModuleSceneAdService service = getService();
        if (service.getNetMode() == 0) {
            // 返回海外测试环境
            return "https://api-test.example/";
        }

        String customHost = service.getCustomHost();
        if (!TextUtils.isEmpty(customHost)) {
            // The custom host is returned unchanged and `buildUrl` appends the path directly, so
            // any trailing separator must be part of the configured value.
            return customHost;
        }

        return "https://api.example/";
    }

    public static String getWebUrl() {
        if (getService().getNetMode() == 0) {
            // 返回海外测试环境
            return "http://web-test.example";
        }
        return "http://www.example";
    }

    /**
     * 请求数据封装一个wrapper
     */
    public static JSONObject wrapData(JSONObject source) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", source);
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    /**
     * 构建公用参数
     */
    public static JSONObject buildCommonParams(Context context) {
        JSONObject commonParams = new JSONObject();
        IModuleSceneAdService service = ServiceLocator.getService(IModuleSceneAdService.class);
        IUserService userService = ServiceLocator.getService(IUserService.class);
        // A null context yields an empty object, so the caller signs only the timestamp.
        if (context == null) {
            return commonParams;
        }

        try {
            String midInfoDeviceId = service.getMidInfoDeviceId();
            // "deviceId" prefers the id from the service and falls back to `DeviceInfo`, while
            // "sta_device_id" always uses `DeviceInfo`.
            commonParams.put("deviceId", TextUtils.isEmpty(midInfoDeviceId) ? DeviceInfo.getDeviceId(context) : midInfoDeviceId);
            // 加密失败时不影响其它参数
            try {
                // An empty signature info is sent as ""; if encryption throws, "signatureI" is
                // left out and the remaining fields are still filled.
                commonParams.put("signatureI", !TextUtils.isEmpty(DeviceInfo.getSignatureInfo(context)) ? Encryptor.getInstance().encrypt(DeviceInfo.getSignatureInfo(context)): "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            commonParams.put("sta_device_id", DeviceInfo.getDeviceId(context));
            commonParams.put("platform", "android");
            commonParams.put("prdId", service.getPrdId());
            commonParams.put("activityChannel", service.getActivityChannel());
            commonParams.put("currentChannel", service.getCurChannel());
            commonParams.put("version", service.getSDKVersionName());
            commonParams.put("versionCode", service.getSDKVersionCode());
            commonParams.put("appVersion", AppInfo.getVersionName(context, context.getPackageName()));

            int appVersionCode = service.getAppVersionCode();
            // A service value of 0 or less falls back to the installed package's version code,
            // e.g. 0 leads to the `AppInfo` lookup.
            appVersionCode = appVersionCode > 0 ? appVersionCode : AppInfo.getVersionCode(context, context.getPackageName());
            commonParams.put("appVersionCode",appVersionCode);
            commonParams.put("pversion", service.getAppPversionCode());
            commonParams.put("qaid", service.getOaId());
            commonParams.put("phone", Build.BRAND);
            commonParams.put("manufacturer", Build.MANUFACTURER);
            commonParams.put("sysVersion", Build.VERSION.RELEASE);
            commonParams.put("pkgName", context.getPackageName());

            // "userId" and "countryCode" are added only when non-empty, so anonymous users send
            // neither key.
            if (userService != null) {
                String userId = userService.getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    commonParams.put("userId", userId);
                }

                String countryCode = userService.getCountryCode();
                if (!TextUtils.isEmpty(countryCode)) {
                    commonParams.put("countryCode", countryCode);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A `JSONException` stops filling partway, and the keys added so far are still returned.
        return commonParams;
    }

    private static IModuleSceneAdService getService() {
        return ServiceLocator.getService(IModuleSceneAdService.class);
    }

    public static String buildUrl(String baseUrl, String path, String params) {
        StringBuilder builder = new StringBuilder();
        builder.append(baseUrl);
        builder.append(path);
        builder.append(params);
        if (builder.indexOf("?") == -1) {
            builder.append("?");
        } else {
            builder.append("&");
        }
        // The current time makes each built URL differ from earlier ones, so cache entries keyed
        // by URL are not reused.
        builder.append("rd=").append(System.currentTimeMillis());
        return builder.toString();
    }
}
