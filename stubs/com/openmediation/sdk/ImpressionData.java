package com.openmediation.sdk;

/**
 * Stand-in for OpenMediation's impression data (not the SDK): what the stand-in reports of each
 * impression.
 */
public class ImpressionData {

    private final String adUnit;

    public ImpressionData(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getAdNetworkName() {
        return "AdTiming";
    }

    public String getAdNetworkUnitId() {
        return "adtiming-" + adUnit;
    }

    public String getPlacementAdType() {
        return "rewarded_video".equals(adUnit) ? "Rewarded Video" : "Interstitial";
    }

    /** Revenue of the impression in dollars. */
    public double getRevenue() {
        // The same fixed revenue for every impression, where OpenMediation reports each
        // impression's own.
        return 0.008;
    }

    @Override
    public String toString() {
        return "ImpressionData{adUnit=" + adUnit + ", revenue=" + getRevenue() + "}";
    }
}
