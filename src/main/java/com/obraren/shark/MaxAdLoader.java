/*
 * Shared base for MAX loaders. It holds the last MaxAd a subclass received from a load callback,
 * and that field is null until then.
 */
package com.obraren.shark;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.obraren.shark.ad.adloader.AdLoader;

public abstract class MaxAdLoader extends AdLoader {

    @Nullable
    protected MaxAd currentAd;


    public MaxAdLoader(Params params) {
        super(params);
    }

}
