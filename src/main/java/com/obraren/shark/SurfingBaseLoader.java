/*
 * Common base for Surfing loaders. It adds nothing to AdLoader beyond passing Params to its
 * constructor.
 */
package com.obraren.shark;

import com.obraren.shark.ad.adloader.AdLoader;

public abstract class SurfingBaseLoader extends AdLoader {


    public SurfingBaseLoader(Params params) {
        super(params);
    }
}
