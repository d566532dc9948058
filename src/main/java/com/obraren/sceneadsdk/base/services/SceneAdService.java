/*
 * Answers IModuleSceneAdService from the SceneAdParams given at construction. The version fields
 * are fixed, and the device, app-version and OAID fields return empty or zero. Both channel
 * getters return the same params channel. getNetMode passes releaseMode through, so 1 means
 * release and 0 means test.
 */
package com.obraren.sceneadsdk.base.services;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.services.app.ApplicationAwareService;

/**
 * IModuleSceneAdService over the params the app gave SdkConfig.init.
 */
public class SceneAdService extends ApplicationAwareService implements IModuleSceneAdService {

    private final SceneAdParams params;

    public SceneAdService(SceneAdParams params) {
        this.params = params;
    }

    @Override
    public int getNetMode() {
        return params.getReleaseMode();
    }

    @Override
    public String getCustomHost() {
        return params.getCustomHost();
    }

    @Override
    public String getMidInfoDeviceId() {
        return "";
    }

    @Override
    public String getPrdId() {
        return params.getProductId();
    }

    @Override
    public String getActivityChannel() {
        return params.getChannel();
    }

    @Override
    public String getCurChannel() {
        return params.getChannel();
    }

    @Override
    public String getSDKVersionName() {
        return "1.0.5.3";
    }

    @Override
    public int getSDKVersionCode() {
        return 105;
    }

    @Override
    public int getAppVersionCode() {
        // 0 falls in the interface's "unknown" range of 0 or less.
        return 0;
    }

    @Override
    public String getAppPversionCode() {
        return "";
    }

    @Override
    public String getOaId() {
        return "";
    }
}
