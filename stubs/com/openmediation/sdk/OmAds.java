package com.openmediation.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.openmediation.sdk.interstitial.InterstitialAd;
import com.openmediation.sdk.utils.error.Error;
import com.openmediation.sdk.video.RewardedVideoAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OpenMediation SDK (not the SDK). Init answers on the main thread: with a
 * non-blank app key it succeeds and preloads the given ad types, which then become available;
 * with a blank key it fails. Each show reports its impression to the impression listeners.
 */
public class OmAds {

    public enum AD_TYPE {
        REWARDED_VIDEO, INTERSTITIAL
    }

    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<ImpressionDataListener> impressionListeners = new ArrayList<>();

    public static void init(Activity activity, InitConfiguration configuration, InitCallback callback) {
        MAIN.post(() -> {
            if (configuration.appKey == null || configuration.appKey.trim().isEmpty()) {
                callback.onError(new Error(111, "app key is blank"));
                return;
            }
            callback.onSuccess();
            // Each preloaded type becomes ready at once, with no fetch. Its ad listener must
            // already be set, because loaded() calls it with no null check.
            for (AD_TYPE type : configuration.preloadAdTypes) {
                if (type == AD_TYPE.REWARDED_VIDEO) {
                    RewardedVideoAd.loaded();
                } else {
                    InterstitialAd.loaded();
                }
            }
        });
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    public static void impression(String adUnit) {
        ImpressionData data = new ImpressionData(adUnit);
        for (ImpressionDataListener listener : new ArrayList<>(impressionListeners)) {
            listener.onImpression(null, data);
        }
    }
}
