/*
 * Immutable settings built through Lombok's builder and read through its generated getters. Three
 * extra accessors read fields under other names: getTaAppID, getIronSourceAppKey, and isDebug,
 * which derives debug mode from releaseMode.
 */
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;

import lombok.Builder;
import lombok.Getter;

/**
 * What the app hands SdkConfig.init: product, channel, keys of the ad and analytics services.
 */
@Builder
@Getter
public class SceneAdParams {

    private boolean openLog;

    /**
     * 1 in release builds, 0 for the test environment.
     */
    private int releaseMode;

    private String productId;

    private String channel;

    private String shumengAppKey;

    private boolean enableInnerTrack;

    /**
     * The IronSource app key.
     */
    private String appKey;

    private String adTimingAppKey;

    private String adjustAppToken;

    private String taAppId;

    private String taServerUrl;

    private String appName;

    private MediationAdapter.MediationPlatform mediationPlatform;

    /**
     * The TopOn app id and key.
     */
    private String appId;

    private String appSecret;

    private String customHost;

    private boolean autoInit;

    public String getTaAppID() {
        return taAppId;
    }

    public String getIronSourceAppKey() {
        return appKey;
    }

    public boolean isDebug() {
        // Only exactly 0 counts as debug; for example, a releaseMode of 2 is not debug.
        return releaseMode == 0;
    }
}
