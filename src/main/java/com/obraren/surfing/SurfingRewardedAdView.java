/*
 * Rewarded ad screen that stacks a video player and a poster panel inside one inflated layout. It
 * forwards each RewardedAdView call to the child that owns it: playback and player listeners go to
 * VideoPlayerView, and images, icon, text and ad actions go to RewardedAdPostersView. When the
 * video completes, the view hides the video and the logo and shows the poster panel. When the
 * posters report a close, it finishes the hosting SurfingAdsActivity. After release both children
 * are gone, so no other method may be called.
 */
package com.obraren.surfing;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.obraren.surfing.coer.SurfingAdsActivity;

/**
 *【激励广告素材视图】
 * 视频播放结束后隐藏视频和 logo，展示海报视图
 **/
public class SurfingRewardedAdView extends FrameLayout implements RewardedAdView {

    private RelativeLayout videoContainer;

    private VideoPlayerView videoPlayer;

    private RelativeLayout posterContainer;

    private RewardedAdPostersView posterView;

    private ImageView logoView;

    public SurfingRewardedAdView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with a null root drops the root's layout_ attributes; addView then gives it
        // FrameLayout's default match-parent parameters.
        View view = layoutInflater.inflate(R.layout.surfing_rewarded_ad_view, null);
        addView(view);

        // These containers come from the inflated layout; the player and poster views are created
        // in code and added into them below.
        videoContainer = findViewById(R.id.mediaPlayerView);
        posterContainer = findViewById(R.id.rewarded_ad_posters);
        logoView = findViewById(R.id.surfing_logo);

        videoPlayer = new VideoPlayerView(context);
        posterView = new RewardedAdPostersView(context);

        videoContainer.addView(videoPlayer);
        posterContainer.addView(posterView);
    }

    @Override
    public void startAd() {
        posterView.showImages();
    }

    @Override
    public void setDisplayType(int displayType) {
        posterView.setDisplayType(displayType);
    }

    @Override
    public void setBufferingListener(final VideoPlayerView.BufferingListener listener) {
        videoPlayer.setBufferingListener(listener);
    }

    @Override
    public void loadIcon(String icon) {
        posterView.loadIcon(icon);
    }

    @Override
    public void setCompletionListener(final VideoPlayerView.CompletionListener listener) {
        // The caller's listener runs first and then the panels swap; VideoPlayerView's own
        // completion handler releases the player after this returns.
        videoPlayer.setCompletionListener(new VideoPlayerView.CompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion(mp);
                }
                posterContainer.setVisibility(VISIBLE);
                videoContainer.setVisibility(GONE);
                logoView.setVisibility(GONE);
            }
        });
    }

    @Override
    public boolean isAdReady() {
        return posterView.isReady();
    }

    @Override
    public void setPosterImage(String imageUrl) {
        posterView.loadPosters(imageUrl);
    }

    @Override public void prepare() {
        videoPlayer.prepare();
    }

    @Override
    public void setAdListener(final AdListener listener) {
        // Wraps the caller's listener so that each event tolerates a null listener and a close
        // also ends the host activity.
        posterView.setListener(new AdListener() {
            @Override public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
                // The parent is cast to RelativeLayout, so this view must be attached directly to
                // one; when it is not attached at all, the parent is null and nothing is finished.
                RelativeLayout layout = (RelativeLayout) getView().getParent();
                if (layout != null) {
                    Context context = layout.getContext();
                    // 关闭承载广告的页面
                    if (context instanceof SurfingAdsActivity) {
                        ((SurfingAdsActivity) context).finish();
                    }
                }
            }

            @Override public void onPostersLoaded() {
                if (listener != null) {
                    listener.onPostersLoaded();
                }
            }

            @Override public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override public void onPostersFailedToLoad() {
                if (listener != null) {
                    listener.onPostersFailedToLoad();
                }
            }
        });
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        videoPlayer.setVideoUrl(videoUrl);
    }

    @Override public void pause() {
        videoPlayer.pause();
    }

    @Override
    public void setPreparedListener(final VideoPlayerView.PreparedListener listener) {
        videoPlayer.setPreparedListener(listener);
    }

    @Override
    public void setPosterText(String text) {
        posterView.setAppName(text);
    }

    @Override
    public void prepareAsync() {
        videoPlayer.prepareAsync();
    }

    @Override
    public void setProgressListener(final VideoPlayerView.ProgressListener listener) {
        // The wrapper makes a null listener harmless; the player calls it from its timer thread
        // every 500 ms while playing.
        videoPlayer.setProgressListener(new VideoPlayerView.ProgressListener() {
            @Override
            public void onProgress(MediaPlayer mp, int position, int duration) {
                if (listener != null) {
                    listener.onProgress(mp, position, duration);
                }
            }
        });
    }

    @Override
    public void setErrorListener(final VideoPlayerView.ErrorListener listener) {
        videoPlayer.setErrorListener(listener);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Releases both children and drops them, so this view cannot be played or loaded again
     * afterwards.
     */
    @Override public void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (posterView != null) {
            posterView.release();
        }
        videoPlayer = null;
        posterView = null;
    }

    @Override
    public void play() {
        videoPlayer.play();
    }
}
