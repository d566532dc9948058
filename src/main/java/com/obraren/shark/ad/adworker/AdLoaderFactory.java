/*
 * Builds the loader chain for one load of an AdWorker. createLoaderGroup walks the configured
 * source list in order and gives each entry its own Params builder preset with the session,
 * position, scene, activity and banner container. createLoader then matches the source type and ad
 * type to a concrete loader, or returns null. Entries that yield no loader are skipped, so the
 * chain holds only the supported, registered combinations.
 */
package com.obraren.shark.ad.adworker;

import com.obraren.shark.AdGroupController;
import com.obraren.shark.AdLoaderChain;
import com.obraren.shark.AdParams;
import com.obraren.shark.AdSourceRegistry;
import com.obraren.shark.InterstitialAdLoader;
import com.obraren.shark.MaxBannerLoader;
import com.obraren.shark.MaxRewardLoader;
import com.obraren.shark.SharkLog;
import com.obraren.shark.SurfingLoader;
import com.obraren.shark.ad.AdListener;
import com.obraren.shark.ad.adloader.AdLoader;
import com.obraren.shark.ad.adtype.SharkAdType;
import com.obraren.shark.ad.source.adsourcetype.SharkAdSourceType;
import com.obraren.shark.AdSource;

import java.util.List;

/**
 * 广告加载工厂
 *
 */
public class AdLoaderFactory {

    /**
     * Returns null when no AdSource is registered for the source type, or when the pair of source
     * type and ad type is not handled. APPLOVIN_MAX supports REWARD, INTERSTITIAL and BANNER, and
     * SURFING supports only REWARD. The builder passed in is completed with the placement id and
     * AdSource before build.
     */
    public AdLoader createLoader(AdLoader.Params.ParamsBuilder paramsBuilder, SharkAdType adType, AdWorker.AdSourceConfig sourceConfig) {
        SharkAdSourceType sourceType = sourceConfig.getAdSourceType();
        // 广告源
        AdSource adSource = AdSourceRegistry.getInstance().getSource(sourceType);
        // An unregistered source is logged and skipped, before any switch on ad type.
        if (null == adSource) {
            SharkLog.logInfo("AD_LOADER", sourceType.getName() + "，NOT DEPENDENT");
            return null;
        }

        switch (sourceType) {
            case APPLOVIN_MAX:
                switch (adType) {
                    case REWARD:
                        return new MaxRewardLoader(paramsBuilder
                                .setAdPlacementId(sourceConfig.getAdPlacementId())
                                .setAdSource(adSource)
                                .build());
                    case INTERSTITIAL:
                        return new InterstitialAdLoader(paramsBuilder
                                .setAdPlacementId(sourceConfig.getAdPlacementId())
                                .setAdSource(adSource)
                                .build());
                    case BANNER:
                        return new MaxBannerLoader(paramsBuilder
                                .setAdPlacementId(sourceConfig.getAdPlacementId())
                                .setAdSource(adSource)
                                .build());
                    default:
                        SharkLog.logInfo("AD_LOADER", sourceType.getName() + "，" + adType.getName() + "，This type is not supported");
                }
                // Reached after the inner default, so an unsupported APPLOVIN_MAX ad type yields
                // null instead of falling into the SURFING case.
                return null;
            case SURFING:
                switch (adType) {
                    case REWARD:
                        return new SurfingLoader(paramsBuilder
                                .setAdPlacementId(sourceConfig.getAdPlacementId())
                                .setAdSource(adSource)
                                .build());
                    default:
                        SharkLog.logInfo("AD_LOADER", sourceType.getName() + "，" + adType.getName() + "，This type is not supported");
                }
                // Same guard for SURFING: an unsupported ad type ends here with null.
                return null;
            default:
                SharkLog.logInfo("AD_LOADER", sourceType.getName() + "，not support");
        }
        return null;
    }

    /**
     * Returns null when no source list is configured; AdWorker.load treats that as a load failure.
     * An empty list gives a chain with no loaders added. Example: sources [APPLOVIN_MAX, SURFING]
     * with adType BANNER adds a Max banner loader, while SURFING returns null and is skipped,
     * leaving one loader.
     */
    public AdLoaderChain createLoaderGroup(AdWorker adWorker, AdListener listener, String sessionId, AdWorker.AdWorkerParams params) {
        List<AdWorker.AdSourceConfig> sourceConfigs = params.getAdSourceConfig();
        if (null == sourceConfigs) {
            return null;
        }

        // The chain gets the worker, session id and listener through AdParams before any loader is
        // added.
        AdLoaderChain adLoaderChain = new AdGroupController(
                AdParams.builder()
                        .setAdWorker(adWorker)
                        .setSessionId(sessionId)
                        .setAdListener(listener).build());
        for (AdWorker.AdSourceConfig sourceConfig : sourceConfigs) {
            // A new builder is made on each iteration, so the placement id and source set in
            // createLoader do not carry over between configs.
            AdLoader.Params.ParamsBuilder paramsBuilder = AdLoader.Params.builder()
                    .setAdWorkerSessionId(sessionId)
                    .setAdPosId(params.getAdposId())
                    .setAdScene(params.getAdScene())
                    .setActivity(params.getActivity())
                    .setBannerContainer(params.getBannerContainer());

            AdLoader adLoader = createLoader(paramsBuilder, params.getAdType(), sourceConfig);
            if (null != adLoader) {
                // Loaders are added in the order of the config list.
                adLoaderChain.addLoader(adLoader);
            }
        }
        return adLoaderChain;
    }
}
