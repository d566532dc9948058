/*
 * Base of each mediation platform's adapter. Subclasses implement loadAd, isReady and showAd, and
 * load and show wrap those calls. The listener and the session id must be set before load, because
 * subclasses report through adListener and pass extId on. show sets shown before it calls showAd,
 * so the flag is already true if showAd reports at once.
 */
package com.obraren.sceneadsdk.ad.mediation.base;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.mediation.AdLoaderParams;

/**
 * One mediation platform's rewarded and interstitial ads. AdRequestTracker builds the adapter,
 * sets its listener and session and calls load; the loader shows it once it is ready.
 */
public abstract class MediationAdapter {

    /**
     * The order is relied on: AdRequestTracker names the platforms by position.
     */
    public enum MediationPlatform {
        /**
         * Adding or reordering constants shifts every later position; for example, inserting one
         * before Shark moves Shark from 4 to 5.
         */
        ApplovinMax, IronSource, TopOn, AdTiming, Shark
    }

    /**
     * The order is relied on: position 0 is the rewarded ad, 1 the interstitial.
     */
    public enum AdType {
        Rewarded, Interstitial
    }

    /**
     * Set by AdRequestTracker before each load; a loaded answer counts only while it is set.
     */
    public boolean active;
    /**
     * Cleared when the ad loads, set when it is shown.
     */
    public boolean shown;

    /**
     * The base class never sets loaderParams or activity, and load only passes its params on to
     * loadAd.
     */
    protected AdLoaderParams loaderParams;
    protected Activity activity;
    protected MediationAdListener adListener;
    /**
     * The session id, handed to platforms that take an id for server-side callbacks.
     */
    protected String extId;

    public void setListener(MediationAdListener listener) {
        adListener = listener;
    }

    public void setSessionId(String sessionId) {
        extId = sessionId;
    }

    public void load(AdLoaderParams params) {
        loadAd(params);
    }

    public void show(String scene) {
        shown = true;
        showAd(scene);
    }

    public abstract void loadAd(AdLoaderParams params);

    public abstract boolean isReady();

    public abstract void showAd(String scene);
}
