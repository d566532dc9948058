package com.openmediation.sdk.video;

import com.openmediation.sdk.OmAds;
import com.openmediation.sdk.utils.model.Scene;

/**
 * Stand-in for OpenMediation's rewarded video (not the SDK): ready from a preload until shown; a
 * show reports the impression, then plays showed, start, end, reward and closed.
 */
public class RewardedVideoAd {

    private static RewardedVideoListener listener;
    private static boolean ready;

    public static void setAdListener(RewardedVideoListener adListener) {
        listener = adListener;
    }

    /** Called by the stand-in's init when it has preloaded a rewarded video. */
    public static void loaded() {
        ready = true;
        listener.onRewardedVideoAvailabilityChanged(true);
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Ignores both arguments, where OpenMediation records the extra id for the scene.
     */
    public static void setExtId(String sceneName, String extId) {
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
            OmAds.impression("rewarded_video");
            listener.onRewardedVideoAdShowed(scene);
            listener.onRewardedVideoAdStarted(scene);
            listener.onRewardedVideoAdEnded(scene);
            listener.onRewardedVideoAdRewarded(scene);
            listener.onRewardedVideoAdClosed(scene);
        });
    }
}
