package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's ad info (not the SDK): what the stand-in ads report about the ad
 * they show.
 */
public class ATAdInfo {

    private final String topOnPlacementId;
    private final String format;

    public ATAdInfo(String topOnPlacementId, String format) {
        this.topOnPlacementId = topOnPlacementId;
        this.format = format;
    }

    /** 66 is the TopOn Adx network, the one that serves the stand-in's ads. */
    public int getNetworkFirmId() {
        return 66;
    }

    public String getNetworkPlacementId() {
        return "adx-" + topOnPlacementId;
    }

    public String getTopOnPlacementId() {
        return topOnPlacementId;
    }

    /**
     * Fixed in this stub; TopOn reports the loaded ad's own eCPM.
     */
    public double getEcpm() {
        return 10.0;
    }

    public Double getPublisherRevenue() {
        return getEcpm() / 1000;
    }

    public String getTopOnAdFormat() {
        return format;
    }

    public String getAdNetworkType() {
        return "Network";
    }

    @Override
    public String toString() {
        return "ATAdInfo{placement=" + topOnPlacementId + ", format=" + format + ", firmId=" + getNetworkFirmId() + ", ecpm=" + getEcpm() + "}";
    }
}
