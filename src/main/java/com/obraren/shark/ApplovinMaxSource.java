/*
 * Starts the AppLovin SDK for MAX mediation. It sets verbose logging from SharkSdk.isDebug, the
 * user identifier and the mediation provider, then calls initializeSdk, whose completion callback
 * marks the source initialized. If any step throws, the error is logged and the flag is cleared,
 * so isInitialized stays false.
 */
package com.obraren.shark;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.obraren.shark.ad.SharkSdk;
import com.obraren.shark.ad.source.adsourcetype.SharkAdSourceType;

public class ApplovinMaxSource extends AdSource {


    private void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        markInitialized();
    }

    @Override
    public SharkAdSourceType getSourceType() {
        return SharkAdSourceType.APPLOVIN_MAX;
    }

    @Override
    public void init(AdSourceParams adSourceParams) {
        Context context = adSourceParams.context;
        try {
            AppLovinSdk.getInstance(context).getSettings().setVerboseLogging(SharkSdk.isDebug());
            AppLovinSdk.getInstance(context).setUserIdentifier(SharkSdk.getUserIdentifier());
            AppLovinSdk.getInstance(context).setMediationProvider("max");
            AppLovinSdk.initializeSdk(context, this::onSdkInitialized);
        } catch (Throwable e) {
            SharkLog.logErrorDefault("ApplovinMaxSource init error");
            SharkLog.logExceptionDefault(e);
            reset();
        }

    }
}
