/*
 * Static entry point that keeps the SharkSdkParams passed to init and hands their values to the
 * rest of the SDK. Until init has stored params, every getter that reads them returns a fixed
 * fallback instead: null, an empty string, SENSORS, 1, true or false. The afid is the exception,
 * since it is read from and written to AfidStore. init runs only once. It stores the params,
 * initializes the utility library, the ad source registry and the afid store, and then requests
 * the advertising ID.
 */
package com.obraren.shark.ad;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.obraren.shark.AdSourceRegistry;
import com.obraren.shark.DeviceIds;
import com.obraren.shark.SharkLog;
import com.obraren.shark.event.EventServer;
import com.obraren.shark.event.EventTrackerManager;
import com.obraren.shark.event.thinkingdata.ThinkingAnalyticsSDKImp;

/***
 * sharkSdk
 */
@Keep
public class SharkSdk {

    /**
     * Guards init against a second run, and is set only after init has finished every step.
     */
    private static boolean initialized;
    private static SharkSdkParams sdkParams;

    public static Application getApplication() {
        return sdkParams != null ? sdkParams.getApplication() : null;
    }

    @NonNull
    public static String getChannel() {
        return sdkParams != null ? sdkParams.getChannel() : "";
    }

    public static EventServer getEventServer() {
        return sdkParams != null ? sdkParams.getEventServer() : EventServer.SENSORS;
    }

    public static int getVersionCode() {
        return 1000;
    }

    @NonNull
    public static String getCountry() {
        return sdkParams != null ? sdkParams.getCountry() : "";
    }

    public static String getAfid() {
        return AfidStore.getInstance().getAfid();
    }

    /**
     * The shared store is updated first and only then is the event tracker asked to flush, so the
     * flush runs with the new afid already in place.
     */
    public static void setAfid(String afid) {
        AfidStore.getInstance().setAfid(afid);
        EventTrackerManager.getInstance().flush();
    }

    public static String getUserIdentifier() {
        return sdkParams != null ? sdkParams.getUserIdentifier() : "";
    }

    public static boolean isEventReportEnabled() {
        // Reporting counts as on before init, which matches the default that the params builder
        // applies.
        return sdkParams != null ? sdkParams.isEnableEventReport() : true;
    }

    public static ThinkingAnalyticsSDKImp getThinkingAnalyticsSdk() {
        return sdkParams != null ? sdkParams.getThinkingAnalyticsSDKImp() : null;
    }

    @NonNull
    public static String getSurfingAppId() {
        return sdkParams != null ? sdkParams.getSurfingAppID() : "";
    }

    public static String getHttpDns() {
        return sdkParams != null ? sdkParams.getHttpDns() : "";
    }

    public static int getNetMode() {
        return sdkParams != null ? sdkParams.getNetMode() : 1;
    }

    private static final String SDK_VERSION = "1.0.0.1";

    public static String getVersionName() {
        return SDK_VERSION;
    }

    @Keep
    public static boolean isDebug() {
        return sdkParams == null ? false : sdkParams.isDebug();
    }

    /**
     * 组件PRDid
     */
    @Keep
    public static String getPrdId() {
        return sdkParams != null ? sdkParams.getPrdid() : "";
    }

    @Keep
    public synchronized static void init(@NonNull SharkSdkParams sdkParams) {
        // A second call only logs and returns, so the params from the first call stay in effect.
        if (initialized) {
            SharkLog.logErrorDefault("SharkSdk has init");
            return;
        }
        // Debug logging takes its setting from the new params before the first log line below is
        // written.
        SharkLog.setDebug(sdkParams.isDebug());
        SharkLog.logDebugDefault("SharkSdk start init");
        // This must come before getApplication below, which returns null while the params are
        // unset.
        SharkSdk.sdkParams = sdkParams;
        Utils.init(sdkParams.getApplication());
        AdSourceRegistry.getInstance().init();
        // Seeds the afid store from the params. Any later SharkSdk.setAfid call replaces this
        // value.
        AfidStore.getInstance().setAfid(sdkParams.getAFID());
        SharkLog.logErrorDefault("sdkMode：online");
        DeviceIds.getAdvertisingId(getApplication());
        // Set last, so if any step above throws, the SDK stays uninitialized and init can be
        // called again.
        initialized = true;
    }

}
