package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;
import android.content.Context;

import ad.adapter.UserService;

import com.android.volley.Response;
import com.obraren.sceneadsdk.analytics.Analytics;
import com.obraren.sceneadsdk.analytics.AnalyticsUtils;
import com.obraren.sceneadsdk.analytics.AppSessionCallbacks;
import com.obraren.sceneadsdk.base.beans.wx.UserLoginResult;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.SceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.util.device.DeviceInfo;
import com.obraren.sceneadsdk.base.util.log.Logger;

import org.json.JSONObject;

/**
 * The SDK's entry: the app calls init once from Application.onCreate; everything else reads the
 * application and the params from here.
 */
public class SdkConfig {

    private static Application sApplication;

    private static SceneAdParams sParams;

    private static String sStartFrom;

    private static volatile boolean sInitialized;

    /**
     * Keeps the application and params, registers the SDK's services, and starts analytics and
     * the session callbacks.
     */
    public static void init(Application application, SceneAdParams params) {
        sApplication = application;
        sParams = params;
        Logger.setEnabled(params.isOpenLog());
        SceneAdService sceneAdService = new SceneAdService(params);
        sceneAdService.init(application);
        ServiceLocator.register(IModuleSceneAdService.class, sceneAdService);
        UserService userService = new UserService();
        userService.init(application);
        ServiceLocator.register(IUserService.class, userService);
        application.registerActivityLifecycleCallbacks(new AppSessionCallbacks());
        Analytics.getInstance().enableAutoTrack();
        AnalyticsUtils.reportChannelProfile();
        AnalyticsUtils.reportAppInfo();
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static SceneAdParams getParams() {
        return sParams;
    }

    public static String getPrdId() {
        return sParams.getProductId();
    }

    public static String getChannel() {
        return sParams.getChannel();
    }

    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    /**
     * Apps cannot read the IMEI, so there is none to report.
     */
    public static String getImei() {
        return "";
    }

    public static boolean isDebug() {
        return sParams.isDebug();
    }

    /**
     * Where the last launch came from, as a launch's "param.start_from" names it.
     */
    public static void setStartFrom(String startFrom) {
        sStartFrom = startFrom;
    }

    /**
     * Logs the device in to the account server; the callback runs on the main thread with the
     * result, or with null when the login failed.
     */
    public static void login(Response.Listener<UserLoginResult> callback) {
        ServiceLocator.getService(IUserService.class).loginByAdHead(new JSONObject(), callback,
                error -> callback.onResponse(null));
    }

    public static void trackEvent(String eventName, JSONObject properties) {
        Analytics.getInstance().track(eventName, properties);
    }

    public static void setUserProfile(JSONObject properties) {
        Analytics.getInstance().profileSet(properties);
    }
}
