package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

import java.util.Map;

/**
 * Stand-in for the TopOn SDK's splash ad (not the SDK). A load answers at once on the main thread
 * (so always within the timeout), no fill for a blank placement id. A show puts a plain creative
 * (one colour, sized by the local extra's key_width / key_height) into the container, reports it
 * shown, counts down (5 s, or the custom skip view's own duration, ticking it) and is dismissed
 * when the countdown runs out or the skip view is clicked; a click on the creative is reported.
 */
public class ATSplashAd extends StandInAd {

    private static final int DISMISS_TIME_OVER = 1;
    private static final int DISMISS_SKIP = 2;

    private final ATSplashExListener listener;
    private Map<String, Object> localExtra;
    private Runnable countdown;

    /**
     * fetchAdTimeout and defaultAdSourceConfig are ignored here; TopOn uses them for its load
     * timeout and fallback ad source.
     */
    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchAdTimeout, String defaultAdSourceConfig) {
        super(placementId);
        this.listener = listener;
    }

    /** The stand-in keeps no per-scenario statistics. */
    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void loadAd() {
        load();
    }

    @Override
    protected void onLoaded() {
        listener.onAdLoaded(false);
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onNoAdError(error);
    }

    public void show(Activity activity, ViewGroup container) {
        show(activity, container, null);
    }

    public void show(Activity activity, ViewGroup container, ATSplashSkipInfo skipInfo) {
        if (!take()) {
            return;
        }
        ATAdInfo info = new ATAdInfo(placementId, "Splash");
        View creative = new View(activity);
        creative.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        creative.setOnClickListener(v -> listener.onAdClick(info));
        container.addView(creative, new FrameLayout.LayoutParams(size("key_width"), size("key_height")));
        long duration = skipInfo != null ? skipInfo.countDownDuration : 5000;
        long interval = skipInfo != null ? skipInfo.callbackInterval : 1000;
        if (skipInfo != null) {
            // Always true here; TopOn reports false for networks that keep their own skip button.
            skipInfo.listener.isSupportCustomSkipView(true);
            skipInfo.skipView.setOnClickListener(v -> dismiss(container, creative, info, DISMISS_SKIP));
        }
        MAIN.post(() -> listener.onAdShow(info));
        countdown = new Runnable() {
            long remainder = duration;

            @Override
            public void run() {
                remainder -= interval;
                if (remainder <= 0) {
                    dismiss(container, creative, info, DISMISS_TIME_OVER);
                    return;
                }
                if (skipInfo != null) {
                    skipInfo.listener.onAdTick(duration, remainder);
                }
                MAIN.postDelayed(this, interval);
            }
        };
        MAIN.postDelayed(countdown, interval);
    }

    public void onDestory() {
        if (countdown != null) {
            MAIN.removeCallbacks(countdown);
        }
    }

    private int size(String key) {
        Object value = localExtra != null ? localExtra.get(key) : null;
        return value instanceof Integer ? (Integer) value : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void dismiss(ViewGroup container, View creative, ATAdInfo info, int dismissType) {
        if (creative.getParent() == null) {
            return;
        }
        MAIN.removeCallbacks(countdown);
        container.removeView(creative);
        listener.onAdDismiss(info, new ATSplashAdExtraInfo(dismissType));
    }
}
