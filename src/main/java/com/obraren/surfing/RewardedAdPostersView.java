/*
 * Shows a rewarded-ad poster made of an app name, an icon and a poster image, taken from an
 * inflated portrait layout. loadIcon and loadPosters fetch both images with Glide into in-memory
 * drawables and do not draw them. The shared pending flag makes the AdListener hear exactly one
 * outcome: onPostersLoaded once both drawables exist, or onPostersFailedToLoad as soon as either
 * load fails. Callers set the listener before loading or tapping, call showImages after the loaded
 * callback to put the drawables on screen, and call release to drop the references.
 */
package com.obraren.surfing;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 激励广告-海报视图
 */

public class RewardedAdPostersView extends FrameLayout {
    private final String tag = "RewardedAdPostersView";

    //应用名称
    private TextView appNameView;

    //应用icon
    private ImageView iconView;

    //海报视图
    private ImageView postersView;

    private int displayType;

    private AdListener listener;

    //加载结果是否尚未回调
    private boolean pending = true;

    public RewardedAdPostersView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.surfing_rewarded_ad_posters_portrait_layout, null);

        addView(view);

        // These lookups search this view's subtree, so they only find the inflated children
        // because addView has already run.
        appNameView = findViewById(R.id.ad_app_name);
        iconView = findViewById(R.id.ad_app_icon);
        postersView = findViewById(R.id.ad_posters);

        // The poster area reports a click, and the ad_code view closes the ad.
        findViewById(R.id.posters_Click_LinearLayout).setOnClickListener(this::onPostersClick);
        findViewById(R.id.ad_code).setOnClickListener(this::onCloseClick);
    }

    private void onPostersClick(View v) {
        listener.onAdClicked();
    }

    private void onCloseClick(View v) {
        Preconditions.requireNonNull(listener, "海报关闭回调为空");
        listener.onAdClosed();
    }

    /**
     * Only images that have already arrived are set, so a view whose load has not finished keeps
     * its current image; after onPostersLoaded both are set.
     */
    public void showImages() {
        if (iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
        }
        if (postersDrawable != null) {
            postersView.setImageDrawable(postersDrawable);
        }
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * submit() loads the image at its original size into a detached target, not into iconView, so
     * the result exists only in iconDrawable until showImages runs.
     */
    public void loadIcon(String icon) {

        Glide.with(getContext())
                .load(icon)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        SurfingLog.logError(tag, "icon 加载成功");
                        iconDrawable = resource;

                        // Icon and poster load independently and can finish in either order, so
                        // whichever callback finishes second is the one that sees isReady() and
                        // reports.
                        if (isReady() && pending) {
                            pending = false;
                            listener.onPostersLoaded();
                        }

                        // Returning false lets Glide go on to deliver the resource to the
                        // submitted target as well.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        SurfingLog.logError(tag, "AppIcon加载失败");

                        // A failure is reported only if nothing has been reported yet, and
                        // clearing pending stops the other image's later success from also
                        // reporting loaded.
                        if (pending) {
                            pending = false;
                            listener.onPostersFailedToLoad();
                        }

                        return false;
                    }
                })
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

    }

    public void setAppName(String appName) {
        appNameView.setText(appName);
    }

    private Drawable iconDrawable;
    private Drawable postersDrawable;

    /**
     * True only when both drawables have arrived; a failed load leaves its drawable null for good.
     */
    public boolean isReady() {
        return postersDrawable != null && iconDrawable != null;
    }

    /**
     * The references are cleared only when a listener is still set, so a second call does nothing.
     */
    public void release() {
        if (listener != null) {
            listener = null;
            appNameView = null;
            iconView = null;
            postersView = null;
            iconDrawable = null;
            postersDrawable = null;
        }
    }

    public void loadPosters(String posters) {

        Glide.with(getContext())
                .load(posters)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        SurfingLog.logError(tag, "Posters 成功");
                        postersDrawable = resource;
                        if (isReady() && pending) {
                            pending = false;
                            listener.onPostersLoaded();
                        }

                        // Returning true tells Glide the result is handled here, so the submitted
                        // target is not notified.
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        SurfingLog.logError(tag, "Posters 加载失败");

                        if (pending) {
                            pending = false;
                            listener.onPostersFailedToLoad();
                        }

                        return false;
                    }
                })
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

    }
}
