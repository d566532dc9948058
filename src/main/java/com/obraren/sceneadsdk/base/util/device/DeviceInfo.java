/*
 * Collects device and install facts: a device id, the Android id, the app's version code and an
 * MD5 of its signing certificate. getDeviceId prefers the Android id. Otherwise it falls back to a
 * random id created once and kept in private preferences, so the id stays the same across launches
 * until the app's data is cleared.
 */
package com.obraren.sceneadsdk.base.util.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.encode.encode24.EncodeUtils;

import java.util.UUID;

/**
 * Device and install facts the SDK sends with its requests and events.
 */
public class DeviceInfo {

    private static final String PREFS = "sdk_device";

    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The Android id, or a random id kept in the app's preferences where the device has none.
     */
    public static synchronized String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            // A UUID has 36 characters; removing its 4 dashes leaves 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk later, but later reads in this process see the in-memory value
            // at once, so they return the same id.
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null becomes "", so callers test with isEmpty and not for null.
        return androidId == null ? "" : androidId;
    }

    public static int getVersionCode(Context context) {
        return AppInfo.getVersionCode(context, context.getPackageName());
    }

    /**
     * MD5 of the app's first signing certificate, or "" when it cannot be read.
     */
    public static String getSignatureInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // toCharsString gives the certificate as hex text, and the MD5 is taken of that text.
            // Only the first certificate counts.
            return EncodeUtils.getMD5(signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
