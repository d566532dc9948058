package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Part of the AppLovin MAX stand-in (not the SDK): load and show shared by its rewarded and
 * interstitial ads. A load answers on the main thread, failed for a blank ad unit id; the ad is
 * ready from the loaded answer until it is shown, and a show plays displayed, then the format's
 * own callbacks, then hidden.
 */
abstract class MaxFullscreenAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private final MaxAdFormat format;
    protected MaxAdListener listener;
    private boolean ready;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void loadAd() {
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(-1, "ad unit id is blank"));
            } else {
                ready = true;
                listener.onAdLoaded(new MaxAd(adUnitId, format));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        MaxAd ad = new MaxAd(adUnitId, format);
        // Fires every callback in one post with nothing on screen; MAX shows a full-screen ad and
        // fires them as it is seen and closed.
        MAIN.post(() -> {
            listener.onAdDisplayed(ad);
            play(ad);
            listener.onAdHidden(ad);
        });
    }

    /** The ad can no longer be shown; a new load makes it ready again. */
    public void destroy() {
        ready = false;
    }

    /** The format's own callbacks between displayed and hidden. */
    void play(MaxAd ad) {
    }
}
