/*
 * Supplies device identifiers: the Android ID with a fixed fallback text, an app identity built
 * from the product id and that Android ID, and an advertising id that is fetched in the background
 * and cached in a static field.
 */
package com.obraren.shark;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.encode.encode24.EncodeUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.obraren.shark.ad.SharkSdk;

public class DeviceIds {

    private static String advertisingId;

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            // Settings can return null or empty, so a fixed marker keeps getAppIdentity and other
            // callers from getting null.
            androidId = "androidId_null";
        }
        return androidId;
    }


    public static String getAppIdentity(Context context) {
        // Example: prdId "AB" and Android ID "9F3c" give "ab-9f3c".
        return String.format("%s-%s", SharkSdk.getPrdId(), getAndroidId(context)).toLowerCase();
    }

    // returns "" until the advertising id has been fetched in the background
    public static String getAdvertisingId(Context context) {
        if (advertisingId == null) {
            CachedExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        String id = info.getId();
                        // A null id is cached as "", which also stops later calls from starting
                        // another fetch.
                        if (id == null) {
                            advertisingId = "";
                        } else {
                            advertisingId = EncodeUtils.androidSin(id);
                        }
                    } catch (Exception e) {

                    }
                }
            });
            // Each call made while advertisingId is still null schedules another fetch. If every
            // fetch throws, the field stays null and "" keeps being returned.
            return "";
        } else {
            return advertisingId;
        }
    }
}
