/*
 * Keeps one registry per process. It checks which ad SDKs are on the classpath, stores an AdSource
 * for each under its SharkAdSourceType, and starts the ones listed for eager startup. init must
 * run first, because getSource only returns sources registered by then and gives null for any
 * other type. The startup params are read from SharkSdk at the moment init runs.
 */
package com.obraren.shark;

import com.obraren.shark.ad.SharkSdk;
import com.obraren.shark.ad.source.adsourcetype.SharkAdSourceType;

import java.util.HashMap;
import java.util.Map;

public class AdSourceRegistry {

    /**
     * Only types listed here are started by registerAllSources. A registered SURFING source is
     * stored but not started here.
     */
    private static final SharkAdSourceType[] sourceTypes = {SharkAdSourceType.APPLOVIN_MAX};
    /**
     * Calling init again replaces each entry with a new source object and starts that new object.
     */
    private final static Map<SharkAdSourceType, AdSource> sources = new HashMap<>();

    public static AdSourceRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AdSourceRegistry() {
    }

    /**
     * Holder-class idiom: INSTANCE is created the first time getInstance touches this class.
     */
    public static class SingletonHolder {
        private static final AdSourceRegistry INSTANCE = new AdSourceRegistry();
    }

    // registers the source only when its SDK class is on the classpath
    private void registerSource(String classString, SharkAdSourceType sourceType, AdSource source) {
        try {
            Class.forName(classString);
        } catch (ClassNotFoundException e) {
            return;
        }
        sources.put(sourceType, source);
    }

    private void registerAllSources() {
        registerSource("com.applovin.sdk.AppLovinSdk", SharkAdSourceType.APPLOVIN_MAX, new ApplovinMaxSource());
        registerSource("com.obraren.surfing.SurfingAds", SharkAdSourceType.SURFING, new SurfingSource());
        if (sources.isEmpty()) {
            return;
        }
        for (int i = 0; i < sourceTypes.length; i++) {
            AdSource adSource = sources.get(sourceTypes[i]);
            if (adSource != null) {
                AdSource.AdSourceParams sourceParams = AdSource.AdSourceParams.builder()
                        .setContext(SharkSdk.getApplication())
                        .setPrdId(SharkSdk.getPrdId())
                        .build();
                adSource.init(sourceParams);
            }
        }
    }

    public AdSource getSource(SharkAdSourceType sourceType) {
        return sources.get(sourceType);
    }

    public void init() {
        registerAllSources();
    }

}
