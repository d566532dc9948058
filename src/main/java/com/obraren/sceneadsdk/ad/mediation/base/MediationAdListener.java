/*
 * Ad events raised by an adapter. onAdLoaded passes the adapter itself, so the receiver can keep
 * it and show it later, and the two failure events carry a code and a message.
 */
package com.obraren.sceneadsdk.ad.mediation.base;

/**
 * What an adapter reports of its ad to AdRequestTracker, and the tracker to its listener.
 */
public interface MediationAdListener {
    void onAdShown();

    void onAdLoadFailed(int errorCode, String errorMessage);

    void onAdShowFailed(int errorCode, String errorMessage);

    void onAdLoaded(MediationAdapter adapter);

    void onVideoStarted();

    void onAdClosed();

    void onAdOpened();

    void onVideoCompleted();

    void onRewarded();

    void onAdClicked();
}
