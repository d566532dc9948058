package com.openmediation.sdk.interstitial;

import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.utils.model.Scene;

/**
 * Stand-in for OpenMediation's interstitial (not the SDK): ready from a preload until shown; a
 * show reports the impression, then plays showed and closed.
 */
public class InterstitialAd {

    private static InterstitialAdListener listener;
    private static boolean ready;

    public static void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    /** Called by the stand-in's init when it has preloaded an interstitial. */
    public static void loaded() {
        ready = true;
        listener.onInterstitialAdAvailabilityChanged(true);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void showAd() {
        // Showing with no ad ready does nothing here, where OpenMediation reports a show failure
        // to the listener.
        if (!ready) {
            return;
        }
        ready = false;
        Scene scene = new Scene();
        OmAds.MAIN.post(() -> {
            OmAds.impression("interstitial");
            listener.onInterstitialAdShowed(scene);
            listener.onInterstitialAdClosed(scene);
        });
    }
}
