package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the TopOn SDK stand-in (not the SDK): the load and ready state shared by its rewarded
 * video and interstitial. A load answers on the main thread, failed for a blank placement id;
 * the ad is ready from the loaded answer until it is shown.
 */
public abstract class StandInAd {

    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String placementId;
    private boolean ready;

    protected StandInAd(String placementId) {
        this.placementId = placementId;
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(AdError error);

    public void load() {
        // Fills every non-blank placement without any network request, unlike TopOn.
        MAIN.post(() -> {
            if (placementId == null || placementId.trim().isEmpty()) {
                onLoadFailed(new AdError("-1", "placement id is blank"));
            } else {
                ready = true;
                onLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Takes the ad for a show: false when none is ready. */
    protected boolean take() {
        boolean was = ready;
        ready = false;
        return was;
    }
}
