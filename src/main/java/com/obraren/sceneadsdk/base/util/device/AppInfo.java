/*
 * Reads a package's version through PackageManager and maps NameNotFoundException to "" or 0, so
 * callers always get a value. A real version code of 0 therefore looks the same as a missing
 * package.
 */
package com.obraren.sceneadsdk.base.util.device;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version of an installed package; "" and 0 when it is not installed.
 */
public class AppInfo {

    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
