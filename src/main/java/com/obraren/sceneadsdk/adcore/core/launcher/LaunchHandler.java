/*
 * Routes a JSON launch request through up to three handlers in order: two static launch methods
 * looked up by reflection when the class loads, then LaunchDelegate's router. Each handler gets
 * the same context and raw params string, and a true result stops the chain. A non-empty
 * param.start_from value is saved to SdkConfig before any routing.
 */
package com.obraren.sceneadsdk.adcore.core.launcher;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SdkConfig;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class LaunchHandler {

    public static final int DEFAULT_RESULT = 0;

    private static Method launchContentMethod;
    private static Method launch2Method;

    static {
        // If a class or method cannot be found, its field stays null and launch skips that
        // handler.
        try {
            Class<?> clazz = Class.forName("com.obraren.sceneadsdk.adcore.core.launch.HandleDoLaunch2");
            launch2Method = clazz.getMethod("launch", Context.class, String.class);
        } catch (Exception e) {
        }

        try {
            Class<?> clazz = Class.forName("com.obraren.sceneadsdk.adcore.core.launch.HandleDoLaunchContent");
            launchContentMethod = clazz.getMethod("launch", Context.class, String.class);
        } catch (Exception e) {
        }
    }

    /**
     * 依次尝试各启动处理器，均未处理时交由默认路由
     *
     * @param params JSON 格式的启动参数
     */
    public static void launch(Context context, String params) {
        try {
            // Invalid JSON only skips the start_from step; routing still runs with the original
            // string.
            JSONObject json = new JSONObject(params);
            JSONObject param = json.optJSONObject("param");
            if (param != null){
                String startFrom = param.optString("start_from");
                if (!TextUtils.isEmpty(startFrom)){
                    SdkConfig.setStartFrom(startFrom);
                }
            }
        } catch (Exception e) {
        }

        boolean success = false;

        try {
            if (launch2Method != null) {
                // invoke gets a null receiver, so only a static method works here; any thrown
                // error, or a null result failing the boolean unboxing, leaves success false and
                // falls through to the next handler.
                success = (boolean) launch2Method.invoke(null, context, params);
            }
        } catch (Exception e) {

        }

        if (!success) {
            try {
                if (launchContentMethod != null) {
                    success = (boolean) launchContentMethod.invoke(null, context, params);
                }
            } catch (Exception e) {

            }
        }

        if (!success) {
            LaunchDelegate.launch(context, params);
        }
    }

}
