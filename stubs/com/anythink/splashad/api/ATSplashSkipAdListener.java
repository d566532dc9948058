package com.anythink.splashad.api;

/**
 * Stand-in for the TopOn SDK's custom skip view listener (not the SDK).
 */
public interface ATSplashSkipAdListener {
    void isSupportCustomSkipView(boolean isSupport);

    void onAdTick(long duration, long remainder);
}
