/*
 * Carries the inputs for one ad load: the activity, a single placement or a list of placements,
 * the ad type, the mediation platform and a page name. Callers get a Builder from newBuilder, set
 * the values they need and call build. Any value that is not set stays null.
 */
package com.obraren.sceneadsdk.ad.mediation;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;

import java.util.Arrays;

public class AdLoaderParams
{

    private Activity activity;

    private MediationAdapter.AdType type;

    private String placement;

    /**
     * The array is stored as passed in, and getPlacements returns that same reference, so a later
     * change to it by any holder shows up everywhere.
     */
    private String[] placements;

    private MediationAdapter.MediationPlatform source;
    private String pageName;

    public static Builder newBuilder()
    {
        return new Builder();
    }

    /**
     * Package-private, so code in other packages can build instances only through the Builder.
     */
    AdLoaderParams(Activity activity, String placement, String[] placements, MediationAdapter.AdType type, MediationAdapter.MediationPlatform source, String pageName)
    {
        this.activity = activity;
        this.placement = placement;
        this.placements = placements;
        this.type = type;
        this.source = source;
        this.pageName = pageName;
    }

    public Activity getActivity()
    {
        return activity;
    }

    /**
     * This is the only setter on a built instance, so the page name is the one value that can
     * change after build.
     */
    public void setPageName(String pageName)
    {
        this.pageName = pageName;
    }

    public String getPlacement()
    {
        return placement;
    }

    public String[] getPlacements()
    {
        return placements;
    }

    public MediationAdapter.MediationPlatform getSource()
    {
        return source;
    }

    public MediationAdapter.AdType getType()
    {
        return type;
    }

    public String getPageName()
    {
        return pageName;
    }

    public static class Builder
    {
        private Activity activity;

        private MediationAdapter.AdType type;

        private String placement;

        private String[] placements;

        private MediationAdapter.MediationPlatform source;

        private String pageName;

        /**
         * Package-private constructor; newBuilder is the public way to get a builder.
         */
        Builder()
        {
        }

        public Builder setActivity(Activity activity)
        {
            this.activity = activity;
            return this;
        }

        public Builder setPlacement(String placement)
        {
            this.placement = placement;
            return this;
        }

        public Builder setPlacements(String[] placements)
        {
            this.placements = placements;
            return this;
        }

        public Builder setSource(MediationAdapter.MediationPlatform source)
        {
            this.source = source;
            return this;
        }

        public Builder setType(MediationAdapter.AdType type)
        {
            this.type = type;
            return this;
        }

        /**
         * Copies the builder's current values, so one builder can produce several instances, and
         * later setter calls don't affect instances already built.
         */
        public AdLoaderParams build()
        {
            return new AdLoaderParams(activity, placement, placements, type, source, pageName);
        }

        public Builder setPageName(String pageName)
        {
            this.pageName = pageName;
            return this;
        }

        @Override
        public String toString()
        {
            // Arrays.deepToString prints a null placements array as "null" rather than throwing.
            return "SceneAdSdkLoaderParams.SceneAdSdkLoaderParamsBuilder(adActivity=" + this.activity + ", adPlacement=" + this.placement + ", adPlacements=" + Arrays.deepToString(this.placements) + ", adType=" + this.type + ", adSource=" + this.source + ", pageName=" + this.pageName + ")";
        }
    }
}
