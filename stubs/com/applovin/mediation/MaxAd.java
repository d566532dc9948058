package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's ad (not the SDK): what the stand-in ads report about the ad they
 * load.
 */
public class MaxAd {

    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    /** Only "network_placement" is known: the network's placement for the unit. */
    public String getAdValue(String key, String defaultValue) {
        return "network_placement".equals(key) ? "applovin-" + adUnitId : defaultValue;
    }

    /** Revenue of one impression in dollars. */
    public double getRevenue() {
        // Fixed in this stub; MAX reports the revenue of the ad actually shown.
        return 0.01;
    }

    public MaxAdFormat getFormat() {
        return format;
    }
}
