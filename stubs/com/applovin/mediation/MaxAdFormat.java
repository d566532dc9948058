package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's ad format (not the SDK).
 */
public class MaxAdFormat {

    /**
     * MAX defines more formats, such as MREC and NATIVE.
     */
    public static final MaxAdFormat REWARDED = new MaxAdFormat("Rewarded");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("Interstitial");
    public static final MaxAdFormat BANNER = new MaxAdFormat("Banner");

    private final String displayName;

    private MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
