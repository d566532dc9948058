package com.anythink.nativead.unitgroup.api;

import android.view.View;

import com.anythink.core.api.ATAdAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TopOn SDK's native ad content (not the SDK): a plain, self-rendered image ad
 * (no media or icon view of its own, no video, no advertised app) whose images are placeholders.
 */
public class CustomNativeAd {

    private ExtraInfo extraInfo = new ExtraInfo.Builder().build();

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The views the app marks as its creative area, clickable as the ad. */
    public List<View> getCustomViews() {
        return extraInfo.customViews;
    }

    public ATAdAppInfo getAdAppInfo() {
        return null;
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    /** 0: the ad opens a page, it installs no application. */
    public int getNativeAdInteractionType() {
        return 0;
    }

    /** "2": an image ad. */
    public String getAdType() {
        return "2";
    }

    public double getVideoDuration() {
        return 0;
    }

    /** 1: a feed ad. */
    public int getNativeType() {
        return 1;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public View getAdIconView() {
        return null;
    }

    /**
     * Fixed values from here down; TopOn returns the served creative's own assets.
     */
    public String getIconImageUrl() {
        return "stand-in:icon";
    }

    public String getAdChoiceIconUrl() {
        return "";
    }

    public String getVideoUrl() {
        return "";
    }

    public String getMainImageUrl() {
        return "stand-in:image";
    }

    public String getTitle() {
        return "Native ad";
    }

    public String getDescriptionText() {
        return "A sample native ad from the TopOn stand-in.";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getAdFrom() {
        return "TopOn";
    }

    /**
     * The app's extra views for the ad: a close view and its creative-area views.
     */
    public static class ExtraInfo {

        final List<View> customViews;

        ExtraInfo(List<View> customViews) {
            this.customViews = customViews;
        }

        public static class Builder {

            private List<View> customViews = new ArrayList<>();

            /** The stand-in's ads have no close control of their own to tie it to. */
            public Builder setCloseView(View closeView) {
                return this;
            }

            public Builder setCustomViewList(List<View> customViews) {
                this.customViews = customViews;
                return this;
            }

            public ExtraInfo build() {
                return new ExtraInfo(customViews);
            }
        }
    }
}
