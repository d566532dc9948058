/*
 * A plain holder of one ad session's revenue figures, filled through its setters and read back
 * through getEcpm and getPlatform. ecpm and revenue are boxed, so null means the value was never
 * set, and toString prints every field for logging.
 */
package com.obraren.sceneadsdk.ad.mediation.data;

/**
 * Revenue data of one ad session, kept by AdEventRecorder for the coin call that follows the ad.
 */
public class AdEventData {

    private Double ecpm;
    private String adSource;
    private Double revenue;
    private String adFormat;
    private String mediationId;
    private String mediation;

    /**
     * Returns the boxed value; unboxing it while it is unset throws NullPointerException.
     */
    public Double getEcpm() {
        return ecpm;
    }

    public void setEcpm(Double ecpm) {
        this.ecpm = ecpm;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setRevenue(Double revenue) {
        this.revenue = revenue;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public void setMediationId(String mediationId) {
        this.mediationId = mediationId;
    }

    public void setMediation(String mediation) {
        this.mediation = mediation;
    }

    /**
     * The mediation platform that served the ad.
     */
    public String getPlatform() {
        return mediation;
    }

    @Override
    public String toString() {
        return "AdEventData{ecpm=" + ecpm + ", adSource=" + adSource + ", revenue=" + revenue + ", adFormat=" + adFormat + ", mediationId=" + mediationId + ", mediation=" + mediation + "}";
    }
}
