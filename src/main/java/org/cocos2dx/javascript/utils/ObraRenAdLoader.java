/*
 * Wraps one mediation ad placement: `loadAd` lazily creates a single `AdRequestTracker` whose
 * listener forwards load, show, click, reward and close events to the caller's `AdListener`.
 * `PreLoad` requests an ad in preload mode, so a loaded adapter is cached in `ads`. `playAd` shows
 * that cached adapter when it is ready. Otherwise it fails fast for interstitials, or loads on
 * demand and shows on arrival under a 15-second timeout. The flags `isLoading` and `isPreLoad` are
 * shared by all paths and decide whether a result is ignored, cached or shown at once. Closing an
 * ad, a failed show and a timeout each start the next preload.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.obraren.sceneadsdk.ad.mediation.AdLoaderParams;
import com.obraren.sceneadsdk.ad.mediation.AdRequestTracker;
import com.obraren.sceneadsdk.ad.mediation.adapter.AdListener;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdListener;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;
import com.obraren.sceneadsdk.ad.mediation.data.AdEventData;
import com.obraren.sceneadsdk.ad.mediation.record.AdEventRecorder;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.base.util.prefs.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ObraRenAdLoader {

    /**
     * The no-argument `Handler` binds to the constructing thread's `Looper`, so the timeout runs
     * on that thread and the loader must be built on a thread that has one.
     */
    private final Handler timeoutHandler = new Handler();
    private String adUnitId = "";
    private MediationAdapter.AdType adType;
    private final AdLoaderParams params;
    /**
     * Created on the first `loadAd` and reused for every later request, so its single listener
     * receives the events of all loads.
     */
    private AdRequestTracker mAdLoader;
    /**
     * Set just before a request and cleared on load success or failure; while set, further
     * `loadAd` calls return without requesting.
     */
    private boolean isLoading;
    private final AdListener iAdListener;

    /**
     * Read when a load finishes: true caches the adapter, false shows it immediately.
     */
    private boolean isPreLoad;
    private int preLoadFailCount = 0;
    /**
     * The preloaded adapter awaiting `playAd`; it is replaced by each later preload result.
     */
    private MediationAdapter ads;

    private String pageName;

    public ObraRenAdLoader(Activity activity, String placement, MediationAdapter.AdType adType, AdListener iAdListener) {
        this.iAdListener = iAdListener;
        this.adType = adType;
        this.adUnitId = placement;
        params = AdLoaderParams.newBuilder()
                .setActivity(activity)
                .setPlacement(placement).setSource(MediationAdapter.MediationPlatform.TopOn).setType(adType).setPageName("Pre").build();
    }

    private void afAdShowStaticsUpload(Context context) {
        // Counts every ad opening in the shared preferences file, together with the first-open
        // time read below.
        PreferenceHelper helper = new PreferenceHelper(context, "scenesdkother");
        int total_count = helper.getInt("key_ad_show");
        total_count += 1;
        helper.putInt("key_ad_show", total_count);
        long time = helper.getLong("key_ad_guide_first_open_app_time");
        // True when less than 24 hours (86,400,000 ms) have passed since the stored first-open
        // time.
        boolean between24H = System.currentTimeMillis() - time < 1000L * 60 * 60 * 24;
        if (between24H) {
            int remainder = total_count % 5;
        }
    }

    private JSONObject getAdTypeInfo() {
        String ad_type_name = "rewarded_video";
        int ad_pos_type = 0;
        // Any type other than `Rewarded` or `Interstitial` keeps "rewarded_video" with position
        // type 0.
        switch (adType) {
            case Rewarded:
                ad_pos_type = 6;
                break;
            case Interstitial:
                ad_type_name = "interstitial";
                ad_pos_type = 3;
                break;
        }
        JSONObject obj = new JSONObject();
        try {
            String mediation = "Applovin";
            switch (params.getSource()) {
                case IronSource:
                    mediation = "IronSource";
                    break;
                case TopOn:
                    mediation = "TopOn";
                    break;
                case AdTiming:
                    mediation = "AdTiming";
                    break;
                case Shark:
                    mediation = "Shark";
                    break;
            }
            obj.put("mediation", mediation);

            obj.put("mediation_id", adUnitId);
            obj.put("ad_type", params.getType().ordinal() + 1);
            obj.put("ad_pos_type", ad_pos_type);
            obj.put("ad_type_name", ad_type_name);
            obj.put("ad_module_name", pageName);
            obj.put("adpos_id", adUnitId);
            obj.put("adpos_name", adUnitId);
            obj.put("stg_type", "-1");
            obj.put("unit_request_type", "0");
            obj.put("ad_mode", "SDK广告");
            obj.put("impression_type", "1");
            obj.put("impression_order", 0);
        } catch (JSONException ignored) {
        }
        // If a `put` throws, the object is returned with only the fields written before the
        // failure.
        return obj;
    }

    private void saveFirstAdEcpm(Context context) {
        if (adType == MediationAdapter.AdType.Rewarded) {
            PreferenceHelper helper = new PreferenceHelper(context, "scenesdkother");
            float storedEcpm = helper.getFloat("key_first_ad_ecpm");
            // Only a stored value of zero or less lets this run, so the first positive eCPM is
            // saved once and then kept; it is called on both load and open, and whichever comes
            // first with a positive record wins.
            if (storedEcpm <= 0) {

                AdEventData ad = AdEventRecorder.getInstance().getRecord(mAdLoader.getSessionId());

                if (ad != null) {
                    double eCPM = ad.getEcpm();
                    if (eCPM > 0) {

                        helper.putFloat("key_first_ad_ecpm", (float) eCPM);

                        // bucket the first eCPM: 0.5 steps below 5, 1.0 steps below 30
                        if (eCPM < 5) {
                            for (int i = 1; i <= 10; ++i) {
                                if (eCPM < i * .5f) {
                                    String p = "ad_ecpm_" + ((i * .5f) - 0.5f);
                                    break;
                                }
                            }
                        } else if (eCPM < 30) {
                            for (int i = 1; i <= 25; ++i) {
                                if (eCPM < 5 + (1f * i)) {
                                    String p = "ad_ecpm_" + ((5 + (1f * i)) - 1);
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    private final Runnable timeoutRunnable = this::onLoadTimeout;

    /**
     * Reports a generic failure, then switches to preload mode. If the pending request later
     * succeeds, its ad is cached instead of shown. While that request is still marked loading,
     * this `PreLoad` starts nothing new.
     */
    private void onLoadTimeout() {
        iAdListener.onLoadFail(-1, "");
        PreLoad();
    }

    private void loadAd(AdLoaderParams params) {

        if (isLoading) {
            return;
        }
        // A placement of only spaces counts as empty, so no request is made.
        if (TextUtils.isEmpty(params.getPlacement().trim())) {
            return;
        }

        if (mAdLoader == null) {
            mAdLoader = new AdRequestTracker(new MediationAdListener() {
                @Override
                public void onAdClicked() {
                    iAdListener.onClick();
                }

                @Override
                public void onAdLoadFailed(int errorCode, String errorMessage) {
                    isLoading = false;
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    if (isPreLoad) {
                        // preloading retries up to five times in a row
                        if (preLoadFailCount <= 4) {
                            ++preLoadFailCount;
                            loadAd(params);
                        }
                    } else {
                        iAdListener.onLoadFail(errorCode, errorMessage);
                    }
                }

                @Override
                public void onAdShowFailed(int errorCode, String errorMessage) {
                    iAdListener.onWillShowFail(errorCode, errorMessage);
                    PreLoad();
                }

                @Override
                public void onAdLoaded(MediationAdapter adapter) {
                    isLoading = false;
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    // Clears the adapter's shown flag so a freshly loaded ad is treated as not yet
                    // displayed.
                    adapter.shown = false;
                    // If `playAd` turned preload off while a preload was in flight, that same
                    // request ends here and is shown at once.
                    if (isPreLoad) {
                        ads = adapter;
                    } else {
                        adapter.show(pageName);
                        iAdListener.onLoadShow(adapter);
                    }
                    preLoadFailCount = 0;
                    saveFirstAdEcpm(params.getActivity());
                }

                @Override
                public void onVideoCompleted() {
                    iAdListener.onPlayFinish();
                }

                @Override
                public void onAdClosed() {
                    iAdListener.onClose();
                    // The session record stays for the coin call, and the next ad is preloaded
                    // right away.
                    PreLoad();
                }

                @Override
                public void onAdOpened() {
                    saveFirstAdEcpm(params.getActivity());
                    if (adType == MediationAdapter.AdType.Rewarded) {
                        // Records this request's session as the latest rewarded one in the shared
                        // recorder.
                        AdEventRecorder.getInstance().setLastRewardedSession(mAdLoader.getSessionId());
                    }
                    iAdListener.onWillShow();
                    afAdShowStaticsUpload(params.getActivity());
                }

                @Override
                public void onRewarded() {
                    iAdListener.onRewardFinish();
                }

                @Override
                public void onAdShown() {
                }

                @Override
                public void onVideoStarted() {
                }
            });
        }
        isLoading = true;
        mAdLoader.loadAd(params);
    }

    public void PreLoad() {
        isPreLoad = true;
        // Resets the request's page name, since on-demand loads use the same params object.
        params.setPageName("Pre");
        loadAd(params);
    }

    public boolean isReady() {
        return ads != null && ads.isReady();
    }

    public void playAd(String pageName) {

        this.pageName = pageName;
        // Known game page names are mapped to tracking names; any other name is used unchanged.
        switch (pageName) {
            case "SignIn":
                this.pageName = "check-in";
                break;
            case "BubbleBox":
                this.pageName = "bubblebox";
                break;
            case "ScratchCard":
                this.pageName = "scratchcard";
                break;
            case "OfflineBox":
                this.pageName = "offlinebox";
                break;
            case "Slot":
                this.pageName = "slot";
                break;
            case "PopupBox":
                this.pageName = "popbox";
                break;
            case "Turntable":
                this.pageName = "spin";
                break;
            case "FloatBox":
                this.pageName = "floatbox";
                break;
        }

        SdkConfig.trackEvent("Mustang_ad_play_click", getAdTypeInfo());
        if (ads != null && ads.isReady()) {
            ads.show(this.pageName);
        } else if (adType == MediationAdapter.AdType.Interstitial) {
            // Interstitials are never loaded on demand: a preload is started and failure is
            // reported at once.
            PreLoad();
            iAdListener.onLoadFail(-1, "");
        } else {
            // Turning preload off makes the next loaded ad show immediately, even if it comes from
            // a preload already running, because `loadAd` then returns early.
            isPreLoad = false;
            loadAd(params);
            // report a failure if no ad arrives within 15 seconds
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler.postDelayed(timeoutRunnable, 15000);
        }

    }
}
