/*
 * Tracker that builds each event from three layers and hands it to SensorsUploader. The layers
 * are: device properties built once in start, stored user properties seeded with
 * BaseEventTracker's common properties, and the caller's properties. They are copied in that order
 * with put, so on a key clash the caller's value beats the stored user value, which beats the
 * device value. The user-property store is shared between threads and guarded by its own monitor.
 */
package com.obraren.shark.event.sensors;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.obraren.shark.ad.SharkSdk;
import com.obraren.shark.DeviceIds;
import com.obraren.shark.JsonHolder;
import com.obraren.shark.event.BaseEventTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SensorsTracker extends BaseEventTracker {

    /**
     * Android ID read in start; it is left out of the device properties when empty.
     */
    private String deviceId;

    /**
     * Also serves as the lock object for every read and write of the stored user properties.
     */
    private JsonHolder userProperties;

    /**
     * 获取 SDK 设置的通用属性，这些属性会添加到所有事件
     */
    private Map<String, Object> superProperties;

    /**
     * Does nothing while event reporting is disabled. Relies on start having set superProperties
     * and userProperties. Any exception is swallowed, so tracking never throws to the caller.
     */
    private void trackInternal(TrackType trackType, String eventName, JSONObject properties) {
        // 判断是否开启事件上报功能
        if(!SharkSdk.isEventReportEnabled()) return;

        try {
            // Each TrackType sets exactly one flag, so exactly one branch runs.
            if (trackType.isTrack()) {
                /**
                 * 上报事件
                 */
                JSONObject jsonObject = new JSONObject(superProperties);

                // 合并用户属性
                synchronized (userProperties) {
                    // Reading under the userProperties lock keeps updateUserProperties from
                    // changing the stored JSON mid-copy.
                    SensorsUtils.copyAll(userProperties.getJson(), jsonObject);
                }

                // 合并传入的 properties
                SensorsUtils.copyAll(properties, jsonObject);

                // For example, a caller key "$os" replaces the device value in this event only,
                // because caller properties are copied last.
                SensorsUploader.getInstance().sendEvent(eventName, jsonObject);
            } else if (trackType.isProfile()) {
                /**
                 * 上报用户属性
                 */
                JSONObject jsonObject = new JSONObject();

                // 合并传入的 properties
                SensorsUtils.copyAll(properties, jsonObject);

                // Profile updates carry only the caller's properties, with no device or stored
                // user properties added.
                if (trackType == TrackType.PROFILE_SET) {
                    SensorsUploader.getInstance().sendUserProperty(jsonObject);
                } else if (trackType == TrackType.PROFILE_SET_ONCE) {
                    // The once variant goes to the same endpoint as PROFILE_SET, with a create
                    // flag set by the controller.
                    SensorsUploader.getInstance().sendUserPropertyOnce(jsonObject);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新用户属性
     */
    private void updateUserProperties(JSONObject properties){
        if (properties == null) return;

        // Keys are matched ignoring case: stored "Country":"US" plus new "country":"DE" leaves
        // only "country":"DE". Writing back inside the lock means no copy in trackInternal sees a
        // half-merged state.
        synchronized (userProperties) {
            // 原用户属性
            JSONObject src = userProperties.getJson();
            // 合并新用户属性
            SensorsUtils.mergeIgnoreCase(properties, src);
            // 保存本地
            userProperties.setJson(src);
        }
    }

    private void refreshCommonProperties(){
        // Stores the common props as user properties, so every later event carries them through
        // the userProperties copy.
        updateUserProperties(buildCommonProps());
    }

    /**
     * Built once per start and returned unmodifiable, so later device changes such as rotation are
     * not reflected until start runs again.
     */
    private Map<String, Object> buildSuperProperties(){
        Map<String, Object> superProperties = new HashMap<>();

        // $os
        superProperties.put("$os", "Android");

        // $os_version
        String osVersion = Build.VERSION.RELEASE;
        if (osVersion == null) {
            osVersion = "UNKNOWN";
        }
        superProperties.put("$os_version", osVersion);

        // $manufacturer
        superProperties.put("$manufacturer", SensorsUtils.getManufacturer());

        // $brand
        superProperties.put("$brand", Build.BRAND);

        // $model
        String model = Build.MODEL;
        // An empty or null model becomes "UNKNOWN"; other values are trimmed.
        if (TextUtils.isEmpty(model)) {
            model = "UNKNOWN";
        } else {
            model = model.trim();
        }
        superProperties.put("$model", model);

        // $app_version
        try{
            PackageManager manager = SharkSdk.getApplication().getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(SharkSdk.getApplication().getPackageName(), 0);
            // If the package lookup throws, $app_version is absent from every event.
            superProperties.put("$app_version", packageInfo.versionName);
        }catch (Exception e){ }

        // $screen_width / $screen_height
        DisplayMetrics displayMetrics = SharkSdk.getApplication().getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        try {
            Display display = ((WindowManager) SharkSdk.getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The rotation decides whether width and height are swapped so they describe the
            // 0-degree orientation. At ROTATION_90 with a real size of 2400 x 1080, width becomes
            // 1080 and height 2400; at ROTATION_0 the values pass through.
            int orientation = display.getRotation();

            // Below API 17, the DisplayMetrics values read above are kept.
            if (Build.VERSION.SDK_INT >= 17) {
                /**
                 * Android 4.2 及以上用 getRealSize 取物理宽高
                 */
                Point realSize = new Point();
                display.getRealSize(realSize);
                widthPixels = realSize.x;
                heightPixels = realSize.y;
            }

            /**
             * 转屏时，宽高也相反
             */
            superProperties.put("$screen_width", SensorsUtils.selectByOrientationInverse(orientation, widthPixels, heightPixels));
            superProperties.put("$screen_height", SensorsUtils.selectByOrientation(orientation, widthPixels, heightPixels));
        } catch (Exception e) {
            // $screen_width / $screen_height
            superProperties.put("$screen_width", widthPixels);
            // If reading the display fails, the DisplayMetrics values are used without any
            // rotation swap.
            superProperties.put("$screen_height", heightPixels);
        }

        if (!TextUtils.isEmpty(deviceId)) {
            superProperties.put("$device_id", deviceId);
        }

        return Collections.unmodifiableMap(superProperties);
    }


    /**
     * Order matters here. deviceId must be read before buildSuperProperties uses it.
     * userProperties must exist before refreshCommonProperties writes to it.
     */
    @Override
    public void start() {
        // 获取设备 ID
        deviceId = DeviceIds.getAndroidId(SharkSdk.getApplication());

        // 构造通用属性
        superProperties = buildSuperProperties();

        // 用户属性存储
        userProperties = new JsonHolder();

        resetState();

        // This is the only path that writes the common properties, so they stay as of the latest
        // start.
        refreshCommonProperties();
    }

    @Override
    public void flush() {
        resetState();
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        // Public tracking always uses TRACK, so every event gets the full three-layer merge.
        trackInternal(TrackType.TRACK, eventName, properties);
    }

    private void resetState() {

    }
}
