/*
 * A plain mutable record that describes one ad to callers: its format, unit, network, placement,
 * revenue, ad type and session ID. AdLoader sets the session ID when the loader is created and
 * fills most of the other values in buildAdInfo.
 */
package com.obraren.shark.ad.adloader;

import androidx.annotation.Keep;

import com.obraren.shark.ad.adtype.SharkAdType;

/**
 * 广告信息
 */
@SuppressWarnings("unused")
@Keep
public class AdInfo {

    /**
     * Both adUnit and placementId are labelled as ad slot IDs. AdLoader.buildAdInfo fills
     * placementId from getAdUnitId, not from the loader's own placement ID.
     */
    private String adFormat; //广告形式
    private String adUnit;   //广告位ID
    private String networkName; //渠道
    private String placementId; //广告位ID
    /**
     * AdLoader.buildAdInfo stores the loader's eCPM here. It reads 0.0 until that call.
     */
    private double adRevenue;
    private SharkAdType sharkAdType;
    /**
     * Set by AdLoader's constructor to that loader's generated session ID. This differs from the
     * worker session ID that the loader puts in its event record.
     */
    private String sessionId;

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Keep
    public String getAdFormat() {
        return adFormat;
    }

    @Keep
    public double getAdRevenue() {
        return adRevenue;
    }

    @Keep
    public String getAdUnit() {
        return adUnit;
    }

    @Keep
    public String getNetworkName() {
        return networkName;
    }

    @Keep
    public String getPlacementId() {
        return placementId;
    }

    @Keep
    public String getSessionId() {
        return sessionId;
    }


    @Keep
    public SharkAdType getSharkAdType() {
        return sharkAdType;
    }

    public void setAdRevenue(double adRevenue) {
        this.adRevenue = adRevenue;
    }

    public void setSharkAdType(SharkAdType sharkAdType) {
        this.sharkAdType = sharkAdType;
    }
}
