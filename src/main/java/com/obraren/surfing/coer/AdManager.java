/*
 * Defines the SDK core contract: init with an application context, params and a result callback;
 * accessors for configuration and environment values; and a store of Playable ads keyed by request
 * id.
 */
package com.obraren.surfing.coer;

import android.content.Context;

import com.obraren.surfing.SurfingAdsParams;
import com.obraren.surfing.Playable;
import com.obraren.surfing.AdResultCallback;

public interface AdManager {

    int getNetMode();

    String getAdvertisingId();

    Context getContext();

    String getVersion();

    String getHttpDns();

    int getVersionCode();

    String getPrdId();

    String getAppId();

    String getCountry();

    boolean isConfigValid();

    Playable getAd(String requestId);

    void putAd(String requestId, Playable playable);

    void removeAd(String requestId);

    void init(Context applicationContext, SurfingAdsParams params, AdResultCallback callback);
}
