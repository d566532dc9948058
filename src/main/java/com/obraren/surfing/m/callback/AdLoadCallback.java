/*
 * Generic receiver for a load's outcome: success with the ad, failure with an AdError, plus a
 * separate load-ended signal.
 */
package com.obraren.surfing.m.callback;

import androidx.annotation.NonNull;

public abstract class AdLoadCallback<AdT> {

    public abstract void onAdLoaded(@NonNull AdT ad);

    public abstract void onAdFailedToLoad(@NonNull AdError adError);

    public abstract void onLoadEnded();
}
