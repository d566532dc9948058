/*
 * Plays one video URL into its own surface and sizes itself to the video's aspect ratio. The
 * MediaPlayer created in the constructor is set up by setVideoUrl, which sets the data source,
 * registers the surface callback and applies audio and scaling settings. prepareAsync then readies
 * it, and playback starts through play or when the surface changes after a pause. While the video
 * plays, a timer reports progress every 500 ms on a background thread. Completion releases the
 * player for good; release shares a lock with the progress task and leaves the playback methods
 * doing nothing, because the player is never recreated.
 */
package com.obraren.surfing;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频视图控制器
 **/
public class VideoPlayerView extends SurfaceView implements Playable {
    /**
     * Set only once the surface reports a size while the player exists, and cleared when the
     * surface is destroyed; prepare uses it to tell whether a surface is ready.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Set to null by release, and every method checks for that before touching it.
     */
    private MediaPlayer mediaPlayer;
    private String videoUrl;
    /**
     * The timer and its task exist only while progress is being reported; stopProgressTimer nulls
     * both.
     */
    private Timer progressTimer;
    private TimerTask progressTask;

    /**
     * Read and cleared by the prepared handler and cleared by release; the prepared handler plays
     * only while it is true.
     */
    private boolean startAfterSizeKnown;
    /**
     * Set by pause; the next surfaceChanged clears it and resumes playback.
     */
    private boolean pendingStart;
    /**
     * Guards attachListeners so the surface callback is added once; it is cleared on surface
     * destruction or release so the callback can be added again.
     */
    private boolean listenersAttached;
    /**
     * Prevents a second timer from starting while one is running.
     */
    private boolean progressRunning;

    /**
     * Size that onVideoSizeChanged fitted the surface buffer to, used as the target aspect in
     * onMeasure; 0 until the first size change, which makes onMeasure use the default sizing.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    private PreparedListener preparedListener;
    private CompletionListener completionListener;
    private BufferingListener bufferingListener;
    private ProgressListener progressListener;
    private ErrorListener errorListener;

    /**
     * Attaches the player to the surface once the surface has a size, and cleans up when the
     * surface goes away.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override public void surfaceCreated(SurfaceHolder surfaceHolder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The player gets a display only when none is set, so later size changes keep the
            // existing one.
            if (surfaceHolder == null && mediaPlayer != null) {
                surfaceHolder = holder;
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // 暂停后 surface 重新可用时继续播放
            if (pendingStart) {
                pendingStart = false;
                play();
            }
        }

        @Override public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing both fields lets prepare and attachListeners register the callback again
            // for the next surface, and removing the callback stops it from firing twice.
            surfaceHolder = null;
            listenersAttached = false;
            holder.removeCallback(this);
        }
    };

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Nothing recreates this player after release.
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Registers the surface callback and a size listener that fits the surface buffer to the
     * video.
     */
    private void attachListeners() {
        if (listenersAttached || mediaPlayer == null) {
            return;
        }
        listenersAttached = true;
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                // Repeated reports of the same size are ignored.
                if (videoWidth == width && videoHeight == height) {
                    return;
                }
                // 跟随视频大小变换适配
                int targetWidth = getWidth();
                int targetHeight = getHeight();
                // The larger ratio decides which side is limited. Example: a 1080x1920 view and a
                // 1920x1080 video give 1.78 and 0.56, so the width stays 1080 and the height
                // becomes (int)(1080/1.78)=607.
                float widthRatio = 1.0f * width / targetWidth;
                float heightRatio = 1.0f * height / targetHeight;
                if (widthRatio < heightRatio) {
                    videoWidth = (int) (width / heightRatio);
                    videoHeight = targetHeight;
                } else {
                    videoWidth = targetWidth;
                    videoHeight = (int) (height / widthRatio);
                }
                // A zero dimension leaves the surface and the layout unchanged.
                if (videoWidth != 0 && videoHeight != 0) {
                    // Fixing the buffer size and requesting layout makes onMeasure run again with
                    // the new videoWidth and videoHeight.
                    getHolder().setFixedSize(videoWidth, videoHeight);
                    requestLayout();
                }
            }
        });
    }

    /**
     * Runs after the data source is set; besides the scaling and audio settings, it keeps the
     * screen on while playing and takes focus for this view.
     */
    private void configurePlayer() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);

        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(
                AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build();

        mediaPlayer.setAudioAttributes(audioAttributes);
        mediaPlayer.setScreenOnWhilePlaying(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Schedules the progress task with no initial delay; the guard stops a second play from
     * starting a duplicate timer.
     */
    private void startProgressTimer() {
        if (progressRunning || mediaPlayer == null) {
            return;
        }
        progressRunning = true;
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override public void run() {
                // Under the lock that release() takes, so the player is not freed mid-check.
                synchronized (VideoPlayerView.this) {
                    if (progressListener != null && mediaPlayer != null) {
                        progressListener.onProgress(mediaPlayer, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                    }
                }
            }
        };
        progressTimer.schedule(progressTask, 0, 500);
    }

    /**
     * Does nothing when no timer is running, because the timer is checked first.
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
            progressTask.cancel();
            progressTask = null;
            progressRunning = false;
        }
    }

    /**
     * Reports a setDataSource failure through the error listener with the unknown/IO code pair;
     * the listener's return value is not used here.
     */
    private void notifyError() {
        if (errorListener != null && mediaPlayer != null) {
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    /**
     * The player passed to the listener is this view's current field, not the callback argument.
     */
    public void setBufferingListener(final BufferingListener listener) {
        bufferingListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                    if (listener != null) {
                        listener.onBufferingUpdate(VideoPlayerView.this.mediaPlayer, percent);
                    }
                }
            });
        }
    }

    /**
     * After the caller's listener runs, the player is released, so a finished video cannot be
     * replayed on this view.
     */
    public void setCompletionListener(final CompletionListener listener) {
        completionListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override public void onCompletion(MediaPlayer mediaPlayer) {
                    if (listener != null) {
                        listener.onCompletion(VideoPlayerView.this.mediaPlayer);
                    }
                    release();
                }
            });
        }
    }

    /**
     * Before a surface exists, this only registers callbacks and playback waits; once a surface
     * has been set, it starts playback at once.
     */
    @Override public void prepare() {
        if (surfaceHolder == null) {
            attachListeners();
        } else {
            play();
        }
    }

    /**
     * The URL must be set before prepareAsync; an IOException from setDataSource becomes an error
     * listener call instead of being thrown.
     */
    public void setVideoUrl(String url) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            this.videoUrl = url;
            mediaPlayer.setDataSource(url);
            attachListeners();
            configurePlayer();
        } catch (IOException e) {
            e.printStackTrace();
            notifyError();
        }
    }

    @Override
    public void pause() {
        pendingStart = true;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            stopProgressTimer();
        }
    }

    /**
     * The caller's listener is told first; playback then starts here only when the prepared size
     * equals the fitted size and a start is waiting.
     */
    public void setPreparedListener(final PreparedListener listener) {
        preparedListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override public void onPrepared(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPrepared(mediaPlayer);
                    }
                    int width = mp.getVideoWidth();
                    int height = mp.getVideoHeight();
                    if (videoWidth == width && videoHeight == height) {
                        if (startAfterSizeKnown) {
                            startAfterSizeKnown = false;
                            play();
                        }
                    }
                }
            });
        }
    }

    public void prepareAsync() {
        if (mediaPlayer != null) {
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * Only stored; the progress task reads it on each tick, so it can be set before or after
     * playback starts.
     */
    public void setProgressListener(final ProgressListener listener) {
        progressListener = listener;
    }

    public void setErrorListener(final ErrorListener listener) {
        errorListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The listener's answer goes to MediaPlayer: false makes it call the completion
                    // listener next, so the error also ends in release().
                    return listener != null && listener.onError(mediaPlayer, what, extra);
                }
            });
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Holds the same lock as the progress task, so a tick never reads a player that is being
     * freed. stop, reset and release run in that order, then the timer stops and the flags clear;
     * the null player makes later calls do nothing.
     */
    @Override
    public synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        stopProgressTimer();
        listenersAttached = false;
        startAfterSizeKnown = false;
        mediaPlayer = null;
    }

    /**
     * Starts or resumes the player together with the progress timer.
     */
    @Override
    public void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            startProgressTimer();
        }
    }

    /**
     * Keeps the video's aspect ratio within the measure specs once a video size is known; before
     * that it keeps the default size logic.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Cross-multiplying compares aspect ratios without division. Example: EXACTLY
                // 1080x1920 with a 1920x1080 video gives 3686400 against 1166400, so height
                // becomes 1166400/1920=607.
                int videoWidthTimesHeight = videoWidth * height;
                int videoHeightTimesWidth = videoHeight * width;
                if (videoWidthTimesHeight < videoHeightTimesWidth) {
                    width = videoWidthTimesHeight / videoHeight;
                } else if (videoWidthTimesHeight > videoHeightTimesWidth) {
                    height = videoHeightTimesWidth / videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // With the width fixed, the height follows the ratio unless AT_MOST caps it: width
                // 1080 and a 1920x1080 video give 607, which is kept only if the limit is at least
                // 607.
                int scaledHeight = videoHeight * width / videoWidth;
                if (heightSpecMode != MeasureSpec.AT_MOST || scaledHeight <= height) {
                    height = scaledHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // Mirror case with the height fixed and the width following the ratio.
                int scaledWidth = videoWidth * height / videoHeight;
                if (widthSpecMode != MeasureSpec.AT_MOST || scaledWidth <= width) {
                    width = scaledWidth;
                }
            } else {
                // Neither side is exact: start from the video size and shrink to each AT_MOST
                // limit while keeping the ratio. Example: limits of 1080x1920 and a 1920x1080
                // video pass the height check, then the width of 1920 exceeds 1080, giving
                // 1080x607.
                int wp = videoWidth;
                int hp = videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && hp > height) {
                    hp = height;
                    wp = wp * height / videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && wp > width) {
                    wp = width;
                    hp = videoHeight * width / videoWidth;
                }
                width = wp;
                height = hp;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Called from the timer thread, not the main thread, every 500 ms while playing; MediaPlayer
     * gives position and duration in milliseconds.
     */
    public interface ProgressListener {
        void onProgress(MediaPlayer mp, int position, int duration);
    }

    /**
     * Also called for a failed setDataSource, with MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_IO.
     */
    public interface ErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    /**
     * Runs just before this view releases the player, so the player must not be kept for later
     * use.
     */
    public interface CompletionListener {
        void onCompletion(MediaPlayer mediaPlayer);
    }

    public interface BufferingListener {
        void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);
    }

    public interface PreparedListener {
        void onPrepared(MediaPlayer mediaPlayer);
    }
}
