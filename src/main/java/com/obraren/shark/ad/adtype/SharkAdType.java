/*
 * Lists the ad formats. Each constant pairs an integer code with a name string, which
 * AdWorker.load copies into the event record as ad_type and ad_type_name. The codes are not
 * contiguous: 4 is not assigned.
 */
package com.obraren.shark.ad.adtype;

import androidx.annotation.Keep;

/**
 * SharkSdk 广告类型
 */
@Keep
public enum SharkAdType {
    @Keep NONE(0, "NONE"),
    @Keep INFO_FLOW(1, "INFO_FLOW"),
    @Keep BANNER(2, "BANNER"),
    @Keep INTERSTITIAL(3, "INTERSTITIAL"),
    @Keep SPLASH(5, "SPLASH"),
    @Keep REWARD(6, "REWARD"),
    @Keep NATIVE(7, "NATIVE");
    private final int type;
    private final String name;

    SharkAdType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

}
