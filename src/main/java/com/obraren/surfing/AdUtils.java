/*
 * Static helpers for the Surfing ad code. getString depends on AdManagerImpl already holding a
 * context, while every other helper takes its context or activity from the caller. The three open
 * methods share one private start. It adds the new-task flag for non-activity contexts and turns a
 * missing target into a false result instead of an exception.
 */
package com.obraren.surfing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.obraren.surfing.base.utils.web.SurfingWebviewActivity;
import com.obraren.surfing.coer.AdManagerImpl;
import com.obraren.surfing.coer.SurfingAdsActivity;

/**
 * 工具类: strings, device and app info, full screen, and the ways a click leaves the ad.
 */
public class AdUtils {

    /**
     * Resolved with the context that SurfingAds.start stored.
     */
    public static String getString(int resId) {
        return AdManagerImpl.getInstance().getContext().getString(resId);
    }

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID is replaced by the fixed marker "androidId_null", so callers
        // never get an empty id.
        return TextUtils.isEmpty(androidId) ? "androidId_null" : androidId;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Both version getters read the package info afresh on each call and fall back to "" or 0
        // when the package lookup fails.
        return info != null ? info.versionName : "";
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Hides the status and navigation bars; a swipe shows them for a while.
     */
    public static void applyFullScreen(Activity activity) {
        // The immersive sticky flag lets swiped-in bars overlay the content and hide again by
        // themselves. The two layout flags let content draw where the bars were, so it does not
        // jump when they come and go.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * True when the activity asked to show is itself an ad screen.
     */
    public static boolean isAdShowing(Activity activity) {
        return activity instanceof SurfingAdsActivity;
    }

    public static int getOrientation(Activity activity) {
        // The value is one of the Configuration ORIENTATION constants, read from the activity's
        // current resources.
        return activity.getResources().getConfiguration().orientation;
    }

    public static boolean openAppByPackage(Context context, String packageName) {
        // A null or empty package name returns false before the package manager is asked.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null when the package is absent or has no launcher
        // activity, which also yields false.
        return intent != null && start(context, intent);
    }

    public static boolean openDeepLink(Context context, String url) {
        // Any installed app that handles ACTION_VIEW for this URI may open it; false means the URL
        // was empty or nothing could take the intent.
        return !TextUtils.isEmpty(url)
                && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the landing page in the SDK's own web page screen.
     */
    public static void openUrl(Context context, String url) {
        // The URL travels in the "ad_url" extra, and the boolean from start is not returned here.
        start(context, new Intent(context, SurfingWebviewActivity.class).putExtra("ad_url", url));
    }

    private static boolean start(Context context, Intent intent) {
        // Starting an activity from a non-activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
