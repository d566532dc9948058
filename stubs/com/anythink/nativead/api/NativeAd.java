package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TopOn SDK's loaded native ad (not the SDK): renders through the app's
 * renderer into the ad frame, makes the given views (and the creative-area views) report a
 * click, and reports one impression, at prepare or, with manual tracking, when the app says so.
 */
public class NativeAd {

    private final ATAdInfo info;
    private final CustomNativeAd ad = new CustomNativeAd();
    private ATNativeEventExListener listener;
    private ATNativeAdView adView;
    private boolean manualImpressionTrack;
    private boolean impressed;

    NativeAd(ATAdInfo info) {
        this.info = info;
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        this.listener = listener;
    }

    public void setManualImpressionTrack(boolean manualImpressionTrack) {
        this.manualImpressionTrack = manualImpressionTrack;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        adView = view;
        View itemView = renderer.createView(view.getContext(), info.getNetworkFirmId());
        view.removeAllViews();
        view.addView(itemView);
        renderer.renderAdView(itemView, ad);
    }

    /**
     * layoutParams is ignored here; TopOn uses it to place the ad-choice icon.
     */
    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        adView = view;
        List<View> clickable = new ArrayList<>(clickViews);
        clickable.addAll(ad.getCustomViews());
        for (View clickView : clickable) {
            clickView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(view, info);
                }
            });
        }
        // Reports the impression at once, whether or not the view is on screen; TopOn waits until
        // the ad view is actually displayed.
        if (!manualImpressionTrack) {
            impress();
        }
    }

    public void manualImpressionTrack() {
        if (manualImpressionTrack) {
            impress();
        }
    }

    /** The stand-in's ads have no video to mute. */
    public void setVideoMute(boolean mute) {
    }

    public void destory() {
        listener = null;
    }

    private void impress() {
        if (!impressed && listener != null) {
            impressed = true;
            listener.onAdImpressed(adView, info);
        }
    }
}
