/*
 * An Application subclass that, at process start, looks up the Google advertising ID in the
 * background, keeps a static handle to itself, applies saved debug switches and then initialises
 * the ad SDK with values from BaseConfig. GetApplication and GetAdId give static callers that
 * instance and ID.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.little.bird.evolution.gp.R;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UnityPlayerApplication  extends Application {
    /**
     * Written on a worker thread and read from others, so volatile makes the stored ID visible
     * across threads. It stays null until the lookup succeeds, and stays null for good if Play
     * services is missing or the lookup throws.
     */
    private static volatile String gaId;
    /**
     * Null until onCreate runs.
     */
    private static  Application sApplication;

    public static  Application GetApplication(){
        return sApplication;
    }
    public static  String GetAdId(){
        return gaId;
    }

    /**
     * Starts the lookup only when Play services reports SUCCESS; otherwise the ID is never
     * fetched.
     */
    private void fetchAdId(Application application) {
        GoogleApiAvailabilityLight googleApiAvailability = GoogleApiAvailabilityLight.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(application);

        if (resultCode == ConnectionResult.SUCCESS) {
            // The advertising ID call cannot run on the main thread, so it runs on its own
            // single-thread executor.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                AdvertisingIdClient.Info info = null;
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(application);
                    gaId = info.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // The one lookup still runs; the thread ends after it.
            executor.shutdown();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        fetchAdId(this);

        sApplication =this;

        // The debug panel's saved switches take effect at the next start, before the SDK starts.
        SPUtils sp = SPUtils.getInstance();
        if (sp.contains(SpKey.KEY_DEBUG)) {
            // The stored value is negated before being assigned to isDebug, and the flag is left
            // unchanged if the key was never saved.
            BaseConfig.isDebug = !sp.getBoolean(SpKey.KEY_DEBUG);
        }
        if (sp.getBoolean(SpKey.KEY_DEBUGAD, false)) {
            BaseConfig.useDebugAd();
        }

        // releaseMode is 1 when isDebug is false and 0 when it is true.
        SdkConfig.init(this, SceneAdParams.builder()
                .openLog(BaseConfig.isOpenLog)
                .releaseMode(!BaseConfig.isDebug ? 1 : 0)
                .productId(BaseConfig.prdid)
                .channel(BaseConfig.channel)
                .shumengAppKey(BaseConfig.shumengAppKey)
                .enableInnerTrack(BaseConfig.enableInnerTrack)
                .appKey(BaseConfig.ironSourceAppKey)
                .adjustAppToken(BaseConfig.adjustAppToken)
                .taAppId(BaseConfig.taAppId)
                .appName(getString(R.string.app_name))
                .mediationPlatform(MediationAdapter.MediationPlatform.TopOn)
                .appId(BaseConfig.appId)
                .appSecret(BaseConfig.appkey)
                .customHost(BaseConfig.customHost)
                .autoInit(true)
                .build());
   }

}
