package com.anythink.splashad.api;

/**
 * Stand-in for the TopOn SDK's splash dismiss info (not the SDK): how the ad was dismissed,
 * ATSplashAd.DISMISS_TIME_OVER or ATSplashAd.DISMISS_SKIP.
 */
public class ATSplashAdExtraInfo {

    private final int dismissType;

    ATSplashAdExtraInfo(int dismissType) {
        this.dismissType = dismissType;
    }

    public int getDismissType() {
        return dismissType;
    }
}
