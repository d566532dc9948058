package com.anythink.splashad.api;

import android.view.View;

/**
 * Stand-in for the TopOn SDK's custom skip view settings (not the SDK): the app's skip view, the
 * countdown and its tick interval in ms, and who hears the ticks.
 */
public class ATSplashSkipInfo {

    final View skipView;
    final long countDownDuration;
    final long callbackInterval;
    final ATSplashSkipAdListener listener;

    public ATSplashSkipInfo(View skipView, long countDownDuration, long callbackInterval, ATSplashSkipAdListener listener) {
        this.skipView = skipView;
        this.countDownDuration = countDownDuration;
        this.callbackInterval = callbackInterval;
        this.listener = listener;
    }
}
