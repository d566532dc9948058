/*
 * Starts the Surfing SDK with settings read from SharkSdk, and marks the source initialized as
 * soon as start returns, with no completion callback.
 */
package com.obraren.shark;

import com.obraren.shark.ad.SharkSdk;
import com.obraren.shark.ad.source.adsourcetype.SharkAdSourceType;
import com.obraren.surfing.SurfingAds;
import com.obraren.surfing.SurfingAdsParams;

public class SurfingSource extends AdSource {



    @Override
    public SharkAdSourceType getSourceType() {
        return SharkAdSourceType.SURFING;
    }

    @Override
    public void init(AdSourceParams adSourceParams) {

        // A net mode of 0 stays 0; any other value, e.g. 2 or -1, is passed as 1.
        SurfingAds.start(adSourceParams.context, SurfingAdsParams.builder().appId(SharkSdk.getSurfingAppId()).prdId(SharkSdk.getPrdId()).debug(SharkSdk.isDebug()).httpDns(SharkSdk.getHttpDns()).netMode(SharkSdk.getNetMode() == 0 ? 0 : 1).build());
        markInitialized();
    }

}
