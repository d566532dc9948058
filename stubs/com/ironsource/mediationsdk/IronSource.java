package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IronSource SDK (not the SDK). Answers come on the main thread. Init with a
 * non-blank app key makes rewarded video available; loadInterstitial loads an interstitial, or
 * fails when the app key is blank. A show reports the impression, then plays opened, the video
 * and reward (rewarded) or shown (interstitial), and closed; the ad is used up by it.
 */
public class IronSource {

    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<ImpressionDataListener> impressionListeners = new ArrayList<>();
    private static RewardedVideoListener rewardedListener;
    private static InterstitialListener interstitialListener;
    private static String appKey;
    private static boolean rewardedAvailable;
    private static boolean interstitialReady;

    private static boolean keyed() {
        return appKey != null && !appKey.trim().isEmpty();
    }

    /**
     * Only REWARDED_VIDEO with a non-blank key posts availability true. The rewarded listener must
     * be set before init, because the post calls it with no null check.
     */
    public static void init(Activity activity, String key, AD_UNIT... units) {
        appKey = key;
        for (AD_UNIT unit : units) {
            if (unit == AD_UNIT.REWARDED_VIDEO && keyed() && !rewardedAvailable) {
                MAIN.post(() -> {
                    rewardedAvailable = true;
                    rewardedListener.onRewardedVideoAvailabilityChanged(true);
                });
            }
        }
    }

    /**
     * Ignores the listener, so no log lines ever reach it, where IronSource passes its logs to it.
     */
    public static void setLogListener(LogListener listener) {
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    private static void impression(String adUnit) {
        ImpressionData data = new ImpressionData(adUnit);
        for (ImpressionDataListener listener : new ArrayList<>(impressionListeners)) {
            listener.onImpressionSuccess(data);
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    /**
     * Always false here, where IronSource reports a placement as capped by its delivery settings.
     */
    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    public static void showRewardedVideo() {
        if (!rewardedAvailable) {
            MAIN.post(() -> rewardedListener.onRewardedVideoAdShowFailed(new IronSourceError(-1, "no ad loaded")));
            return;
        }
        rewardedAvailable = false;
        Placement placement = new Placement("rewarded");
        MAIN.post(() -> {
            impression("rewarded_video");
            rewardedListener.onRewardedVideoAdOpened();
            rewardedListener.onRewardedVideoAdStarted();
            rewardedListener.onRewardedVideoAdEnded();
            rewardedListener.onRewardedVideoAdRewarded(placement);
            rewardedListener.onRewardedVideoAdClosed();
            // Availability stays false after a show because nothing loads the next video here.
            // IronSource loads the next one on its own.
            rewardedListener.onRewardedVideoAvailabilityChanged(false);
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        MAIN.post(() -> {
            if (keyed()) {
                interstitialReady = true;
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(-1, "app key is blank"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Always false here, where IronSource reports a placement as capped by its delivery settings.
     */
    public static boolean isInterstitialPlacementCapped(String placementName) {
        return false;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            MAIN.post(() -> interstitialListener.onInterstitialAdShowFailed(new IronSourceError(-1, "no ad loaded")));
            return;
        }
        interstitialReady = false;
        MAIN.post(() -> {
            impression("interstitial");
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
            interstitialListener.onInterstitialAdClosed();
        });
    }
}
