/*
 * Each constant carries a fixed string equal to its own name, which getName returns. @Keep stops
 * shrinking tools from renaming or removing the constants.
 */
package com.obraren.shark.ad.source.adsourcetype;

import androidx.annotation.Keep;

/**
 * SharkSdk 广告来源. getName() is sent as ad_mediation and handed to Surfing as the winning
 * bidder's name.
 */
@Keep
public enum SharkAdSourceType {
    @Keep APPLOVIN_MAX("APPLOVIN_MAX"),
    @Keep SURFING("SURFING");
    private final String name;

    SharkAdSourceType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
