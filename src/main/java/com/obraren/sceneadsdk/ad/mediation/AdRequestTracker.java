/*
 * Drives one mediation adapter per ad request and reports each stage of the request's life as an
 * analytics event. loadAd stores the params and starts a new session. It creates an adapter for
 * the chosen platform when none exists and attaches an inner listener. That listener forwards each
 * callback to the caller's listener, then builds a JSON payload with buildEventJson and sends it
 * through SdkConfig.trackEvent. Platform revenue objects arrive through callbacks wired up when
 * the adapter is created and are merged into later payloads. Per-stage timestamps give each
 * event's "take" duration in milliseconds.
 */
package com.obraren.sceneadsdk.ad.mediation;

import android.os.SystemClock;

import com.anythink.core.api.ATAdInfo;
import com.applovin.mediation.MaxAd;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.openmediation.sdk.OmAds;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdListener;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;
import com.obraren.sceneadsdk.ad.mediation.data.AdEventData;
import com.obraren.sceneadsdk.ad.mediation.record.AdEventRecorder;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.util.device.DeviceInfo;
import com.obraren.sceneadsdk.base.util.log.Logger;
import com.android.encode.encode24.EncodeUtils;

import ad.adapter.AppLovinMaxAdapter;
import ad.adapter.IronSourceAdAdapter;
import ad.adapter.OpenMediationAdAdapter;
import ad.adapter.SharkRewardAdapter;
import ad.adapter.TopOnAdAdapter;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestTracker
{

    /**
     * Maps a TopOn network firm id to the name sent as "ad_source". buildEventJson sends the id
     * itself as text for any id not listed here. A few names are listed under more than one id.
     */
    private final static HashMap<Integer, String> networkNames = new HashMap<Integer, String>()
        {
            {
                put(1, "Facebook");
                put(2, "Admob");
                put(3, "InMobi");
                put(4, "Flurry");
                put(5, "AppLovin");
                put(6, "Mintegral");
                put(7, "Mopub");
                put(8, "腾讯广告（GDT）");
                put(9, "Chartboost");
                put(10, "Tapjoy");
                put(11, "IronSource");
                put(12, "Unity Ads");
                put(13, "Vungle");
                put(14, "AdColony");
                put(15, "Pangle");
                put(16, "聚量传媒");
                put(17, "Oneway");
                put(19, "金山云");
                put(21, "Appnext");
                put(22, "Baidu");
                put(23, "Nend");
                put(24, "Maio");
                put(25, "StartApp");
                put(26, "SuperAwesome");
                put(28, "快手");
                put(29, "Sigmob");
                put(32, "myTarget");
                put(36, "Ogury");
                put(35, "交叉推广（MyOffer）");
                put(37, "Fyber");
                put(39, "Huawei");
                put(40, "Helium");
                put(44, "Chartboost");
                put(45, "Kidoz");
                put(47, "AppLovin");
                put(50, "Pangle");
                put(66, "TopOn Adx");
                put(100364, "Yeahmobi");
            }};

    /**
     * The caller's listener. Each adapter callback is forwarded to it before the matching report
     * event is sent.
     */
    private final MediationAdListener listener;
    /**
     * Created lazily in loadAd and reused for later loads. It is set back to null when a load
     * fails, so the next loadAd builds a new one. That is also the only time the platform in the
     * params is read.
     */
    private MediationAdapter adapter;
    private AdLoaderParams loaderParams;

    /**
     * Filled by platform callbacks registered in loadAd. Each one that is non-null adds revenue
     * fields in buildEventJson.
     */
    private MaxAd maxAd;
    private ATAdInfo topOnAdInfo;
    private ImpressionData ironSourceImpression;
    private com.openmediation.sdk.ImpressionData openMediationImpression;
    private com.openmediation.sdk.ImpressionDataListener openMediationListener;

    /**
     * Reset on every successful load, so only the first click on each loaded ad sends an event.
     */
    private boolean clickReported;
    /**
     * Set to false only for the Shark platform and set back to true whenever a new adapter is
     * made. While it is false, the report methods still build payloads but send nothing.
     */
    private boolean reportEnabled = true;

    /**
     * Empty until the first loadAd, which replaces it on every request.
     */
    private String sessionId = "";

    /**
     * Epoch milliseconds for each lifecycle stage; each report subtracts an earlier stage's time
     * to get "take". A stage that has not happened yet reads as 0, so a difference taken from it
     * equals the whole current epoch time.
     */
    private long requestTime = 0;
    private long loadedTime = 0;
    private long failTime = 0;
    private long impressionTime = 0;
    private long rewardTime = 0;
    private long clickTime = 0;
    private long closeTime = 0;

    public AdRequestTracker(MediationAdListener listener)
    {
        this.listener = listener;
    }

    /**
     * Joins the device id, a random UUID, the wall-clock time and the elapsed-realtime
     * nanoseconds, then passes the result to EncodeUtils.getMD5, so ids differ between calls on
     * one device. If getting the service or the device id throws, the device part is left empty
     * and the other parts still vary.
     */
    public static String generateSessionId()
    {
        String deviceId = "";
        try
        {
            deviceId = DeviceInfo.getDeviceId(ServiceLocator.getService(IModuleSceneAdService.class).getApplication());
        }
        catch(Exception ignored)
        {
        }
        return EncodeUtils.getMD5(
            deviceId + UUID.randomUUID().toString()
                + System.currentTimeMillis()
                + SystemClock.elapsedRealtimeNanos());
    }

    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * Builds a new JSON object on every call from loaderParams and whichever revenue objects are
     * set. loaderParams and its type and source must be non-null, because only JSONException is
     * caught here.
     */
    private JSONObject buildEventJson()
    {
        JSONObject events = new JSONObject();
        try
        {
            // ad type is matched by its enum position: 0 reward, 1 interstitial
            String format = "REWARD";
            int adType;
            // Example: an ad type in position 1 gives ad_type 3 and "INTERSTITIAL". Any position
            // after 1 gives 0, while the format name stays "REWARD".
            switch(loaderParams.getType().ordinal())
            {
            case 0:
                adType = 6;
                break;
            case 1:
                adType = 3;
                format = "INTERSTITIAL";
                break;
            default:
                adType = 0;
                break;
            }
            // mediation platform is matched by its enum position; position 0 keeps "Applovin"
            String platform = "Applovin";
            switch(loaderParams.getSource().ordinal())
            {
            case 1:
                platform = "IronSource";
                break;
            case 2:
                platform = "TopOn";
                break;
            case 3:
                platform = "AdTiming";
                break;
            case 4:
                platform = "Shark";
                break;
            }

            events.put("adpos_id", loaderParams.getPlacement());
            events.put("ad_type", adType);
            events.put("ad_type_name", format);
            events.put("scene", loaderParams.getPageName());

            events.put("session_id", sessionId);

            events.put("ad_mediation", platform);
            events.put("ad_placement_id", loaderParams.getPlacement());
            // The four blocks run in order and write the same keys, so when several objects are
            // set the last non-null one wins: IronSource over OpenMediation over TopOn over MAX.
            if(maxAd != null)
            {
                events.put("ad_source", maxAd.getNetworkName());
                events.put("ad_placement_name", maxAd.getAdValue("network_placement", ""));
                // eCPM is revenue per thousand impressions, so a revenue of 0.002 gives 2.0. The
                // TopOn block instead copies the eCPM its SDK reports.
                events.put("ad_ecpm_number", maxAd.getRevenue() * 1000);
                events.put("ad_revenue", maxAd.getRevenue());
                events.put("ad_format", maxAd.getFormat().getDisplayName());
            }

            if(topOnAdInfo != null)
            {
                int firmId = topOnAdInfo.getNetworkFirmId();
                String network = firmId + "";
                // Example: firm id 22 is sent as "Baidu", while an unlisted id such as 999 is sent
                // as the string "999".
                if(networkNames.containsKey(firmId))
                {
                    network = networkNames.get(firmId);
                }
                events.put("ad_source", network);
                events.put("ad_placement_name", topOnAdInfo.getNetworkPlacementId());
                events.put("ad_ecpm_number", topOnAdInfo.getEcpm());
                events.put("ad_revenue", topOnAdInfo.getPublisherRevenue());
                events.put("ad_format", topOnAdInfo.getTopOnAdFormat());
            }

            if(openMediationImpression != null)
            {
                events.put("ad_source", openMediationImpression.getAdNetworkName());
                events.put("ad_placement_name", openMediationImpression.getAdNetworkUnitId());
                events.put("ad_ecpm_number", openMediationImpression.getRevenue() * 1000);
                events.put("ad_revenue", openMediationImpression.getRevenue());
                events.put("ad_format", openMediationImpression.getPlacementAdType());
            }

            if(ironSourceImpression != null)
            {
                events.put("ad_source", ironSourceImpression.getAdNetwork());
                events.put("ad_placement_name", ironSourceImpression.getInstanceId());
                events.put("ad_ecpm_number", ironSourceImpression.getRevenue() * 1000);
                events.put("ad_revenue", ironSourceImpression.getRevenue());
                events.put("ad_format", ironSourceImpression.getAdUnit());
            }

        }
        catch(JSONException ignored)
        {
        }

        return events;
    }

    private void setTopOnAdInfo(ATAdInfo adInfo)
    {
        topOnAdInfo = adInfo;
    }

    private void setMaxAd(MaxAd maxAd)
    {
        this.maxAd = maxAd;
    }

    private void setIronSourceImpression(ImpressionData impressionData)
    {
        Logger.debug("DEMO_AD", "impressionData: " + impressionData);
        ironSourceImpression = impressionData;
    }

    /**
     * The impression data is stored even when error is non-null; only the log line differs.
     */
    private void onOpenMediationImpression(com.openmediation.sdk.utils.error.Error error, com.openmediation.sdk.ImpressionData impressionData)
    {
        if(error == null)
        {
            Logger.debug("DEMO_AD", "impressionData: " + impressionData);
        }
        else
        {
            Logger.debug("DEMO_AD", "error: " + error);
        }
        openMediationImpression = impressionData;
    }

    /**
     * Every call starts a new session by replacing the params, the request time and the session id
     * before it touches the adapter. The platform is read only when no adapter exists, so a
     * different source in new params has no effect until a failed load clears the adapter.
     */
    public void loadAd(AdLoaderParams params)
    {
        loaderParams = params;
        requestTime = System.currentTimeMillis();
        sessionId = AdRequestTracker.generateSessionId();
        Logger.debug("dev", "new ad request, sessionId : " + sessionId);
        buildEventJson();

        if(adapter == null)
        {
            MediationAdapter.MediationPlatform source = params.getSource();
            reportEnabled = true;
            if(source == MediationAdapter.MediationPlatform.IronSource)
            {
                IronSourceAdAdapter ironSourceAdapter = new IronSourceAdAdapter();
                adapter = ironSourceAdapter;
                ironSourceAdapter.registerImpressionListener(impressionData -> setIronSourceImpression(impressionData));
            }
            else if(source == MediationAdapter.MediationPlatform.ApplovinMax)
            {
                AppLovinMaxAdapter maxAdapter = new AppLovinMaxAdapter();
                adapter = maxAdapter;
                maxAdapter.setReadyListener(ad -> setMaxAd(ad));
            }
            else if(source == MediationAdapter.MediationPlatform.TopOn)
            {
                TopOnAdAdapter topOnAdapter = new TopOnAdAdapter();
                adapter = topOnAdapter;
                topOnAdapter.setReadyListener(adInfo -> setTopOnAdInfo(adInfo));
            }
            else if(source == MediationAdapter.MediationPlatform.AdTiming)
            {
                adapter = new OpenMediationAdAdapter();
                // The SDK keeps its impression listeners, so this tracker adds its own only once.
                if(openMediationListener == null)
                {
                    openMediationListener = (error, impressionData) -> onOpenMediationImpression(error, impressionData);
                    OmAds.addImpressionDataListener(openMediationListener);
                }
            }
            else if(source == MediationAdapter.MediationPlatform.Shark)
            {
                // Payloads for this platform are built but never sent.
                reportEnabled = false;
                adapter = new SharkRewardAdapter();
            }

            // The inner listener is attached once per adapter, when the adapter is created, and it
            // reads this tracker's fields, so reused adapters keep reporting against the current
            // session.
            adapter.setListener(new MediationAdListener()
            {
                @Override
                public void onAdShown()
                {
                    listener.onAdShown();
                }

                @Override
                public void onAdLoadFailed(int errorCode, String errorMessage)
                {
                    Logger.debug("DEMO_AD", "adDidFail errorCode: " + errorCode + ", errorMessage: " + errorMessage);
                    // Cleared before the caller hears of the failure, so a retry started inside
                    // the caller's callback builds a fresh adapter.
                    adapter = null;
                    listener.onAdLoadFailed(errorCode, errorMessage);
                    reportLoadFailure(errorCode, errorMessage);
                }

                @Override
                public void onAdShowFailed(int errorCode, String errorMessage)
                {
                    listener.onAdShowFailed(errorCode, errorMessage);
                    reportImpressionError(errorCode, errorMessage);
                }

                @Override
                public void onAdLoaded(MediationAdapter adapter)
                {
                    // Checks the field, not the callback's parameter. A load that arrives while
                    // that adapter is not active is dropped, with nothing forwarded and no event
                    // sent.
                    Logger.debug("DEMO_AD", "adDidLoad: " + AdRequestTracker.this.adapter.active);
                    if(!AdRequestTracker.this.adapter.active)
                    {
                        return;
                    }
                    // Revenue is recorded while the IronSource impression is still set. The
                    // impression is then cleared, so the payloads that follow carry no IronSource
                    // fields until a new impression arrives.
                    recordRevenue();
                    ironSourceImpression = null;
                    listener.onAdLoaded(adapter);
                    clickReported = false;
                    reportLoadSuccess();
                }

                @Override
                public void onVideoStarted()
                {
                    listener.onVideoStarted();
                }

                @Override
                public void onAdClosed()
                {
                    listener.onAdClosed();
                    reportClose();

                }

                @Override
                public void onAdOpened()
                {
                    Logger.debug("DEMO_AD", "adOpened");
                    // Revenue is recorded again at open, using any impression data that has
                    // arrived since the load.
                    recordRevenue();
                    listener.onAdOpened();
                    reportImpression();
                }

                @Override
                public void onVideoCompleted()
                {
                    listener.onVideoCompleted();
                }

                @Override
                public void onRewarded()
                {
                    listener.onRewarded();
                    reportRewarded();
                }

                @Override
                public void onAdClicked()
                {
                    listener.onAdClicked();
                    if(!clickReported)
                    {
                        reportClick();
                        clickReported = true;
                    }
                }
            });
        }
        // The session id and the active flag are pushed to the adapter on every call, whether it
        // is new or reused, before the load starts.
        adapter.setSessionId(sessionId);
        adapter.active = true;
        adapter.load(params);
    }

    /**
     * Sends the same payload under both request event names, with fill_count 0. "take" runs from
     * request to failure: a request at 1000 and a failure at 1800 give 800.
     */
    private void reportLoadFailure(int errorCode, String errorMessage)
    {
        failTime = System.currentTimeMillis();
        try
        {
            JSONObject events = buildEventJson();
            events.put("result_code", errorCode);
            events.put("result_info", errorMessage);
            events.put("fill_count", 0);
            events.put("take", failTime - requestTime);
            if(reportEnabled)
            {
                SdkConfig.trackEvent("Shark_ad_unit_request", events);
                SdkConfig.trackEvent("Shark_ad_source_request", events);

            }
        }
        catch(JSONException ignored)
        {
        }
    }

    /**
     * Copies fields from a fresh buildEventJson result into an AdEventData and stores it with
     * AdEventRecorder under the current session id. Unlike the report methods, this does not check
     * reportEnabled.
     */
    private void recordRevenue()
    {
        // buildEventJson never puts "mediation_id", so it reads back as an empty string.
        // optDouble gives NaN when no SDK object supplied a value.
        JSONObject event = buildEventJson();
        String network = event.optString("ad_source");
        Double ecpm = event.optDouble("ad_ecpm_number");
        Double revenue = event.optDouble("ad_revenue");
        String format = event.optString("ad_format");
        String mediationId = event.optString("mediation_id");
        String mediationName = event.optString("ad_mediation");


        AdEventData eventData = new AdEventData();
        eventData.setEcpm(ecpm);
        eventData.setAdSource(network);
        eventData.setRevenue(revenue);
        eventData.setAdFormat(format);
        eventData.setMediationId(mediationId);
        eventData.setMediation(mediationName);
        AdEventRecorder.getInstance().record(sessionId, eventData);
    }


    private void reportImpressionError(int errorCode, String errorMessage)
    {
        // Overwrites impressionTime, so click, close and reward events after a failed show measure
        // from the failure.
        impressionTime = System.currentTimeMillis();
        JSONObject events = buildEventJson();
        try
        {
            events.put("result_code", errorCode);
            events.put("result_info", errorMessage);
            events.put("take", impressionTime - loadedTime);
        }
        catch(JSONException ignored)
        {
        }
        if(reportEnabled)
        {
            SdkConfig.trackEvent("Shark_ad_impression_error", events);
        }
    }


    /**
     * Sets loadedTime before building the payload, and impression events measure from it. Example:
     * a request at 1000 and a load at 3500 give a "take" of 2500.
     */
    private void reportLoadSuccess()
    {
        loadedTime = System.currentTimeMillis();
        JSONObject events = buildEventJson();
        try
        {

            events.put("fill_count", 1);
            events.put("result_code", 200);
            events.put("result_info", "");
            events.put("take", loadedTime - requestTime);
        }
        catch(JSONException ignored)
        {
        }
        if(reportEnabled)
        {
            SdkConfig.trackEvent("Shark_ad_unit_request", events);
            SdkConfig.trackEvent("Shark_ad_source_request", events);
        }
    }

    /**
     * "take" runs from the last successful load to this open callback.
     */
    private void reportImpression()
    {
        impressionTime = System.currentTimeMillis();
        JSONObject events = buildEventJson();
        try
        {

            events.put("result_code", 200);
            events.put("result_info", "");
            events.put("take", impressionTime - loadedTime);
        }
        catch(JSONException ignored)
        {
        }
        if(reportEnabled)
        {
            SdkConfig.trackEvent("Shark_ad_impression", events);
        }
    }

    /**
     * Called only for the first click after each load. "take" runs from the latest impressionTime.
     */
    private void reportClick()
    {
        clickTime = System.currentTimeMillis();
        JSONObject events = buildEventJson();
        try
        {
            events.put("take", clickTime - impressionTime);
        }
        catch(JSONException ignored)
        {
        }
        if(reportEnabled)
        {
            SdkConfig.trackEvent("Shark_ad_click", events);
        }
    }

    /**
     * "take" runs from impressionTime, which a show failure also sets.
     */
    private void reportClose()
    {
        closeTime = System.currentTimeMillis();
        JSONObject events = buildEventJson();
        try
        {
            events.put("take", closeTime - impressionTime);
        }
        catch(JSONException ignored)
        {
        }
        if(reportEnabled)
        {
            SdkConfig.trackEvent("Shark_ad_close", events);
        }
    }

    /**
     * Like click and close, "take" is measured from impressionTime.
     */
    private void reportRewarded()
    {
        rewardTime = System.currentTimeMillis();
        JSONObject events = buildEventJson();
        try
        {
            events.put("take", rewardTime - impressionTime);
        }
        catch(JSONException ignored)
        {
        }
        if(reportEnabled)
        {
            SdkConfig.trackEvent("Shark_ad_rewarded", events);
        }
    }

}
