/*
 * Holds the SDK's process-wide state as a lazily created singleton. init stores the context,
 * params and callback, turns on debug logging if requested, starts a background advertising-id
 * fetch and sends the init request through AdRequester. The request's success and failure handlers
 * then report to the callback. Loaded ads sit in a map keyed by request id, so one component can
 * put an ad and an activity can fetch it later. Most getters read params, so init must run before
 * them.
 */
package com.obraren.surfing.coer;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.encode.encode24.EncodeUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.obraren.surfing.R;
import com.obraren.surfing.SurfingAdsParams;
import com.obraren.surfing.AdUtils;
import com.obraren.surfing.Playable;
import com.obraren.surfing.AdResultCallback;
import com.obraren.surfing.SurfingLog;
import com.obraren.surfing.Preconditions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManagerImpl implements AdManager {

    /**
     * The volatile field plus the second null check inside the synchronized block make
     * double-checked locking publish one fully built instance to every thread.
     */
    private static volatile AdManager INSTANCE = null;

    public static AdManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AdManagerImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdManagerImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public int getNetMode() {
        return params.getNetMode();
    }

    @Override
    public Playable getAd(String requestId) {
        // Returns null when no ad was stored under this id or it has been removed.
        return loadedAds.get(requestId);
    }

    @Override
    public void putAd(@NonNull String requestId, @NonNull Playable ad) {
        loadedAds.put(requestId, ad);
    }

    @Override
    public String getAppId() {
        // requireNotEmpty is given the SurfingAdSdk_AppId_Null message for an empty app id.
        Preconditions.requireNotEmpty(params.getAppId(), AdUtils.getString(R.string.SurfingAdSdk_AppId_Null));
        return params.getAppId();
    }

    @Override
    public void init(Context applicationContext, SurfingAdsParams params, AdResultCallback callback) {
        context = applicationContext;
        this.callback = callback;
        this.params = params;

        applyDebugMode();
        getAdvertisingId();

        requester = new AdRequester(context);
        // handleInitResponse decides success from the response body, while handleInitError always
        // reports failure.
        requester.requestInit(object -> handleInitResponse(object),
                object -> handleInitError(object));
    }

    @Override
    public void removeAd(String requestId) {
        loadedAds.remove(requestId);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getVersion() {
        return "1.0.0.5";
    }

    @Override
    public String getHttpDns() {
        return params.getHttpDns();
    }

    @Override
    public int getVersionCode() {
        return 1000;
    }

    @Override
    public String getAdvertisingId() {
        // When no id is cached, a fetch starts on a new thread and the current value (null before
        // the first fetch completes) is returned at once. Each call made while the id is still
        // empty starts another fetch thread.
        if(TextUtils.isEmpty(advertisingId)){
            new Thread(()->{ fetchAdvertisingId();}).start();
            return advertisingId;
        }else {
            return advertisingId;
        }
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public boolean isConfigValid() {
        // Each id check runs requireNotEmpty. When both return, the result is true.
        getAppId();
        getPrdId();
        return true;
    }

    @Override
    public String getPrdId() {
        Preconditions.requireNotEmpty(params.getPrdId(), AdUtils.getString(R.string.SurfingAdSdk_PrdId_Null));
        return params.getPrdId();
    }

    private int state = 1;

    private String advertisingId;
    private Context context;
    private AdResultCallback callback;
    private SurfingAdsParams params;
    private AdRequester requester;
    private String country;
    private long timestamp;
    private volatile Map<String, Playable> loadedAds = new HashMap<>();

    public void applyDebugMode() {
        if (params.isDebug()) {
            SurfingLog.setDebugEnabled(true);
        }
    }

    private void handleInitResponse(JSONObject responseData) {
        if (responseData.has("code")) {
            // Success needs "code" equal to 0 and a "data" object. For example,
            // {"code":0,"data":{"country":"DE"}} sets country to "DE", sets timestamp to 0 because
            // "ts" is absent, and reports success.
            int code = responseData.optInt("code", -100);
            if (code == 0) {
                try {
                    JSONObject data = responseData.getJSONObject("data");
                    country = data.optString("country", "");
                    timestamp = data.optLong("ts", 0);
                    notifyInit(true, 0, null);
                    return;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Reached when "code" is absent or non-zero, or when "data" fails to parse. A code of 0
        // with a bad "data" is therefore reported as failure with code 0. Otherwise the callback
        // gets the server code (-100 if absent) and its msg or a default text.
        notifyInit(false, responseData.optInt("code", -100),
                responseData.optString("msg", "初始化未知错误"));
    }

    private void notifyInit(boolean success, int code, String msg) {
        // With no callback registered, init results are dropped.
        if (callback != null) {
            callback.onResult(success, code, msg);
        }
    }

    private void handleInitError(JSONObject responseData) {
        // The error payload is ignored. Every failure from the requester reports -2000 with a
        // localized message.
        notifyInit(false, -2000,
                AdUtils.getString(R.string.SurfingAdSdk_Init_Failed));
    }

    /**
     * Runs on the thread started by getAdvertisingId. getAdvertisingIdInfo blocks, so it has to
     * stay off the main thread.
     */
    private void fetchAdvertisingId() {
        try {
            // Probes for the class by name. If it is absent, the ClassNotFoundException branch is
            // taken and advertisingId stays unset.
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            AdvertisingIdClient.Info advertisingIdInfo =
                    AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
            String rawId = advertisingIdInfo.getId();
            if (!TextUtils.isEmpty(rawId)) {
                // Only a non-empty raw id is stored, after passing through EncodeUtils.androidSin.
                // Otherwise advertisingId keeps its earlier value.
                advertisingId = EncodeUtils.androidSin(rawId);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
