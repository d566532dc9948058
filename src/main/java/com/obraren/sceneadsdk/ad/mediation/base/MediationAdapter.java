package com.obraren.sceneadsdk.ad.mediation.base;

/**
 * Base of the ad platform adapters.
 */
public abstract class MediationAdapter {

    /**
     * In the order AdRequestTracker maps by ordinal.
     */
    public enum MediationPlatform {
        ApplovinMax, IronSource, TopOn, AdTiming, Shark
    }
}
