/*
 * Drives one rewarded video ad from request to reward. load asks the requester for ad data, and
 * onAdDataLoaded wraps the reply in AdResponse. On code 0 it builds the video view on the main
 * thread, wires its listeners and prepares the player asynchronously. notifyAdLoaded delivers the
 * ad only when the player is prepared and the view reports ready, and it caches the view in
 * AdManagerImpl under the request id. show launches a separate activity; playback progress,
 * completion, clicks and close then flow to the show callback and the event reporter, while
 * statsTracker records the timing of each step.
 */
package com.obraren.surfing.m.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.obraren.surfing.AdEventReporter;
import com.obraren.surfing.AdListener;
import com.obraren.surfing.AdTimingRecord;
import com.obraren.surfing.AdUtils;
import com.obraren.surfing.Preconditions;
import com.obraren.surfing.R;
import com.obraren.surfing.RewardedAdView;
import com.obraren.surfing.SurfingLog;
import com.obraren.surfing.SurfingRewardedAdView;
import com.obraren.surfing.VideoPlayerView;
import com.obraren.surfing.coer.AdErrorImpl;
import com.obraren.surfing.coer.AdInfo;
import com.obraren.surfing.coer.AdManagerImpl;
import com.obraren.surfing.coer.AdResponse;
import com.obraren.surfing.m.callback.rewarded.RewardedAdLoadCallback;
import com.obraren.surfing.m.callback.rewarded.RewardedAdShowCallback;

import org.json.JSONObject;

/**
 * One instance per load. adData is set only when the load reply arrives, so getPrice and show
 * require a finished load.
 */
public final class RewardedAdImp extends RewardedAd {

    private final String tag = "RewardedAdImp";
    /**
     * Ad type code sent with the load request and given to the event reporter.
     */
    private final String adType = "6";

    private Context context;
    private String adUnitId;
    private AdEventReporter eventReporter;
    /**
     * Used both for the ad load request and for the reward stats report.
     */
    private RewardedStatsRequester statsRequester;
    private RewardedAdLoadCallback loadCallback;
    private RewardedAdShowCallback showCallback;
    /**
     * Handed to eventReporter in the constructor, so both work from the same timing record.
     */
    private AdTimingRecord statsTracker = new AdTimingRecord();
    private RewardedAdView videoView;//广告View
    private boolean playStarted = false;//判断是否播放，用以区分错误类型
    /**
     * Null until a load reply arrives; nearly every later step reads it.
     */
    private AdResponse adData;
    private RewardInfo rewardInfo;
    /**
     * Last buffering percentage reported by the player; completion grants the reward only when it
     * is above 90.
     */
    private int bufferPercent;
    /**
     * Set by the player's onPrepared; one of the two conditions checked by notifyAdLoaded.
     */
    private boolean prepared = false;//是否初始化完成
    /**
     * Starts the one-hour expiry window that launchAdActivity checks.
     */
    private long loadTimestamp = 0L;//拉取广告成功的时间

    public RewardedAdImp(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        statsRequester = new RewardedStatsRequester(context);
        eventReporter = new AdEventReporter(context, adUnitId, adType);
        eventReporter.setTimingRecord(statsTracker);
    }

    /**
     * 设置文件，初始化视屏组件
     */
    private void prepareVideoView() {
        // Posted to the main looper so the view is created and configured on the UI thread,
        // whichever thread the reply arrives on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                videoView = new SurfingRewardedAdView(context);
                // onLoadEnded fires here, before the video is prepared, so it comes ahead of
                // onAdLoaded or any later player or poster failure.
                loadCallback.onLoadEnded();
                statsTracker.markLoadStarted();
                // Poster and close listeners are attached first, because setupVideoListeners ends
                // by starting asynchronous preparation.
                setupPlayerCallbacks();
                setupVideoListeners();
            }
        });
    }

    /**
     * 报告完成状态
     */
    private void reportCompletion() {
        // A caller that never set reward info still sends a request, with null cdata and an empty
        // ext object.
        if (rewardInfo == null) {
            rewardInfo = new RewardInfo();
        }

        // The stats request's handlers do nothing, and the reward steps below run right away
        // without waiting for the reply.
        statsRequester.requestStats(rewardInfo.getCdata(), rewardInfo.getExt(), adData.getCdata(), result -> {
                    onStatsLoaded(result);
                }
                , error -> {
                    onStatsFailed(error);
                });
        statsTracker.markRewarded();
        eventReporter.reportRewarded();
        showCallback.onRewardEarned();
    }

    private static void onStatsLoaded(JSONObject result) {
    }

    private static void onStatsFailed(JSONObject error) {

    }

    /**
     * 配置广告播放器的CallBack
     */
    private void setupPlayerCallbacks() {
        videoView.setDisplayType(adData.getLandingType());
        videoView.setPosterText(adData.getAppName());
        videoView.loadIcon(adData.getAppIcon());
        videoView.setPosterImage(adData.getPosters());
        // onAdClosed removes the cached view, so a later show on this instance fails with code
        // 2006.
        videoView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                statsTracker.markClosed();
                eventReporter.reportClose();
                showCallback.onAdDismissed();
                AdManagerImpl.getInstance().removeAd(adData.getRequestId());
            }

            @Override
            public void onPostersLoaded() {
                // Finished posters are the second trigger for notifyAdLoaded, which still waits
                // until the player is prepared.
                notifyAdLoaded();
            }

            @Override
            public void onAdClicked() {
                handleClick();
            }

            @Override
            public void onPostersFailedToLoad() {
                SurfingLog.logError(tag, "onAdPostersFailedToLoad");
                // Poster failure counts as a load failure. The code and message are written into
                // adData, which eventReporter received in onAdDataLoaded, before reportLoad; then
                // the load callback gets 2005.
                adData.setCode(2005);
                adData.setMsg(AdUtils.getString(R.string.SurfingAdSdk_Poster_Failed));
                statsTracker.markLoadEnded();
                eventReporter.reportLoad();
                notifyError(2005, AdUtils.getString(R.string.SurfingAdSdk_Poster_Failed));
            }
        });
    }

    /**
     * 错误回调
     */
    private void notifyError(int error, String msg) {
        // Used only for load failures; failures during showing go through notifyShowError.
        AdErrorImpl adError = new AdErrorImpl();
        adError.setCode(error);
        adError.setMessage(msg);
        loadCallback.onAdFailedToLoad(adError);
    }

    /**
     * 显示广告
     */
    private void launchAdActivity(Activity activity) {
        // Three guards run in order, and each reports a show failure and stops: an ad already on
        // screen (2003), a cached view no longer in AdManagerImpl, for example after close (2006),
        // and an ad loaded more than an hour ago (2007).
        if (AdUtils.isAdShowing(activity)) {//广告已经显示过了
            notifyShowError(2003, AdUtils.getString(R.string.SurfingAdSdk_Ad_Already_Showing));
            return;
        }
        if (AdManagerImpl.getInstance().getAd(adData.getRequestId()) == null) {//广告缓存已在内存中删除
            notifyShowError(2006, AdUtils.getString(R.string.SurfingAdSdk_Cache_Does_Not_Exist));
            return;
        }
        // 60 * 60 * 1000 = 3,600,000 ms. For example, an ad loaded at t and shown at t + 3,600,001
        // ms is expired, and its cache entry is dropped.
        if (System.currentTimeMillis() - loadTimestamp > 60 * 60 * 1000) {//广告过期
            notifyShowError(2007, AdUtils.getString(R.string.SurfingAdSdk_Expiration));
            AdManagerImpl.getInstance().removeAd(adData.getRequestId());//拉起过期清除广告缓存
            return;
        }

        // Playback starts on the cached view before the activity launches; the request id passed
        // in the intent is the key under which notifyAdLoaded cached that view.
        videoView.startAd();

        Intent intent = new Intent();
        // The activity is named by a string, so the manifest must declare this exact class name.
        intent.setClassName(activity.getPackageName(), "com.obraren.surfing.coer.SurfingAdsActivity");
        intent.putExtra("orientation_key", AdUtils.getOrientation(activity));
        intent.putExtra("request_id", adData.getRequestId());
        activity.startActivity(intent);
    }

    /**
     * Success reply path; a non-zero code in the body is still reported as a load failure and no
     * view is built.
     */
    private void onAdDataLoaded(JSONObject json) {
        statsTracker.markSourceRequested();

        adData = new AdResponse(json);
        eventReporter.setAdResult(adData);
        eventReporter.reportSourceRequest();

        if (adData.getCode() == 0) {
            prepareVideoView();
        } else {
            notifyError(adData.getCode(), adData.getMsg());
        }
    }

    private void setupVideoListeners() {
        videoView.setPreparedListener(new VideoPlayerView.PreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                SurfingLog.logError(tag, "onPrepared");
                // The prepared flag is set before notifyAdLoaded, because that method checks it.
                prepared = true;
                notifyAdLoaded();
            }
        });
        videoView.setErrorListener(new VideoPlayerView.ErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                SurfingLog.logError(tag, AdUtils.getString(R.string.SurfingAdSdk_Player_Abnormal_Reason) + extra);
                // playStarted separates the two meanings of a player error: after playback has
                // begun it is a show failure; before that it is a load failure, recorded like the
                // poster case.
                if (playStarted) {//播放过广告，现在已经中断
                    notifyShowError(2004, AdUtils.getString(R.string.SurfingAdSdk_Player_Abnormal));
                } else {//初始化发生异常
                    adData.setCode(2004);
                    adData.setMsg(AdUtils.getString(R.string.SurfingAdSdk_Player_Abnormal));
                    statsTracker.markLoadEnded();
                    eventReporter.reportLoad();
                    notifyError(2004, AdUtils.getString(R.string.SurfingAdSdk_Player_Abnormal));

                }
                return true;
            }
        });
        videoView.setBufferingListener(new VideoPlayerView.BufferingListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                bufferPercent = percent;
                SurfingLog.logError(tag, "onBufferingUpdate " + percent);
            }
        });
        videoView.setProgressListener(new VideoPlayerView.ProgressListener() {
            @Override
            public void onProgress(MediaPlayer mediaPlayer, int current, int length) {
                SurfingLog.logError(tag, "onPlayingUpdate " + current);
                SurfingLog.logError(tag, "maxDuration " + length);
                // The first progress tick with a positive position counts as the impression, and
                // playStarted keeps it to a single report while progress keeps arriving;
                // showCallback must already be set at this point.
                if (current > 0 && !playStarted) {
                    statsTracker.markShown();
                    playStarted = true;//记录用户看过广告了
                    eventReporter.reportImpression();
                    showCallback.onAdShown();
                    SurfingLog.logError(tag, "onAdShowSuccess");
                }
            }
        });
        videoView.setCompletionListener(new VideoPlayerView.CompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                SurfingLog.logError(tag, "onCompletion");
                // The reward needs both a show callback and buffering above 90 percent. For
                // example, a stream whose last report was 90 finishes with no reward, while 91
                // grants it.
                if (showCallback != null && bufferPercent > 90) {
                    reportCompletion();
                }
            }
        });
        // The URL is set and preparation started only after every listener is attached, so
        // onPrepared and onError are not missed.
        videoView.setVideoUrl(adData.getAdUrl());
        videoView.prepareAsync();
    }

    /**
     * 展示错误回调
     */
    private void notifyShowError(int error, String msg) {
        // Unlike notifyError, this records the failure in adData, reports an impression error and
        // sends the error to the show callback, which must already be set.
        adData.setCode(error);
        adData.setMsg(msg);
        eventReporter.reportImpressionError();

        AdErrorImpl adError = new AdErrorImpl();
        adError.setCode(error);
        adError.setMessage(msg);
        showCallback.onAdShowFailed(adError);
    }

    /**
     * Failure reply path: the same bookkeeping as onAdDataLoaded, but it always ends in a load
     * failure, with the code and message taken from the error body through AdResponse.
     */
    private void handleAdDataError(JSONObject json) {
        statsTracker.markSourceRequested();
        adData = new AdResponse(json);
        eventReporter.setAdResult(adData);
        eventReporter.reportSourceRequest();
        notifyError(adData.getCode(), adData.getMsg());
    }

    /**
     * 广告加载成功回调
     */
    private void notifyAdLoaded() {
        // Reached from both onPrepared and onPostersLoaded; it returns early until prepared is set
        // and the view reports ready.
        if (!prepared || !videoView.isAdReady()) {
            return;
        }
        loadTimestamp = System.currentTimeMillis();
        statsTracker.markLoadEnded();
        // Cached under the request id; the entry is removed on close or when show finds the ad
        // expired.
        AdManagerImpl.getInstance().putAd(adData.getRequestId(), videoView);//缓存Ad内存以防杯回收
        eventReporter.reportLoad();
        loadCallback.onAdLoaded(this);
    }

    /**
     * The click is recorded and forwarded before the URL checks, so it counts even when no page
     * opens.
     */
    private void handleClick() {
        statsTracker.markClicked();
        eventReporter.reportClick();
        showCallback.onAdClicked();

        if (TextUtils.isEmpty(adData.getExternalUrl())) {
            Toast.makeText(context, AdUtils.getString(R.string.SurfingAdSdk_Click_Url_Null), Toast.LENGTH_LONG).show();
            return;
        }
        // With landing type 1, opening the installed app by package is tried first, then the deep
        // link. The URL is opened directly only if both fail, or for any other landing type.
        if (adData.getLandingType() == 1 && (AdUtils.openAppByPackage(context, adData.getAppPackageName()) || AdUtils.openDeepLink(context, adData.getExternalUrl()))) {
            return;
        }
        AdUtils.openUrl(context, adData.getExternalUrl());
    }

    @Override
    public void setBidResult(AdInfo result) {
        Preconditions.requireNonNull(result, AdUtils.getString(R.string.SurfingAdSdk_SurfingBiddingFailure_Null));
        eventReporter.reportResult(result);
    }

    @Override
    public Double getPrice() {
        return adData.getEcpm();
    }

    @Override
    public void setRewardInfo(RewardInfo rewardInfo) {
        Preconditions.requireNonNull(rewardInfo, AdUtils.getString(R.string.SurfingAdSdk_RewardInfo_Null));
        this.rewardInfo = rewardInfo;
    }

    @Override
    public void setShowCallback(RewardedAdShowCallback showCallback) {
        Preconditions.requireNonNull(showCallback, AdUtils.getString(R.string.SurfingAdSdk_RewardedAdShowCallback_Null));
        this.showCallback = showCallback;
    }

    @Override
    public void show(Activity activity) {
        Preconditions.requireNonNull(activity, AdUtils.getString(R.string.SurfingAdSdk_Activity_Null));
        // Runs on the UI thread because launchAdActivity starts playback and starts an activity.
        activity.runOnUiThread(() -> launchAdActivity(activity));
    }

    /**
     * 加载广告
     */
    public void load(RewardedAdLoadCallback callback) {
        // The callback is stored before the request, so every later success or failure path can
        // report to it.
        loadCallback = callback;
        statsTracker.markInit();
        statsRequester.requestLoad(adUnitId, adType,
                result -> {
                    onAdDataLoaded(result);
                },
                error -> {
                    handleAdDataError(error);
                });
    }
}
