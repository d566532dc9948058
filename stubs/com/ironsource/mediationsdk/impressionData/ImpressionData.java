package com.ironsource.mediationsdk.impressionData;

/**
 * Stand-in for IronSource's impression data (not the SDK): what the stand-in reports of each
 * impression.
 */
public class ImpressionData {

    private final String adUnit;

    public ImpressionData(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getAdNetwork() {
        return "ironsource";
    }

    public String getInstanceId() {
        return "0";
    }

    /** Revenue of the impression in dollars. */
    public Double getRevenue() {
        // The same fixed revenue for every impression, where IronSource reports each impression's
        // own.
        return 0.005;
    }

    public String getAdUnit() {
        return adUnit;
    }

    @Override
    public String toString() {
        return "ImpressionData{adUnit=" + adUnit + ", revenue=" + getRevenue() + "}";
    }
}
