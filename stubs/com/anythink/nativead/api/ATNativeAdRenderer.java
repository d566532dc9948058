package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the TopOn SDK's native renderer contract (not the SDK): the app makes the ad's
 * view for a network and fills it from the ad.
 */
public interface ATNativeAdRenderer<T> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
