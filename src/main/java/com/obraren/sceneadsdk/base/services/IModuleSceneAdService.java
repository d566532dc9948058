/*
 * A read-only view of the SDK's setup for other modules: product, channel, versions and device
 * fields. SceneAdService answers it from SceneAdParams.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Application;

/**
 * The SDK's own settings as the network layer and the ad screens read them.
 */
public interface IModuleSceneAdService {

    /**
     * 0 is the test environment.
     */
    int getNetMode();

    /**
     * A host ending in "/", or empty for the default one.
     */
    String getCustomHost();

    String getMidInfoDeviceId();

    String getPrdId();

    String getActivityChannel();

    String getCurChannel();

    String getSDKVersionName();

    int getSDKVersionCode();

    /**
     * 0 or less when unknown.
     */
    int getAppVersionCode();

    String getAppPversionCode();

    String getOaId();

    Application getApplication();
}
