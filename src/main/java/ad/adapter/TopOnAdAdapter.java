package ad.adapter;

import android.os.Handler;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.obraren.sceneadsdk.ad.mediation.f_2;
import com.obraren.sceneadsdk.a.a.g.a_2;

import java.util.concurrent.TimeUnit;

/**
 * One instance listens for both rewarded video and interstitial events, and only the ad created in
 * a() produces them.
 */
public class TopOnAdAdapter extends a_2 implements ATRewardVideoListener, ATInterstitialListener {

    private ATRewardVideoAd rewardVideo;
    private ATInterstitial interstitial;

    private TopOnReadyListener readyListener;

    /**
     * Bound to the constructing thread's Looper, so the retry loads run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * This one counter is shared by the rewarded and the interstitial retry paths.
     */
    private int retryCount;

    /**
     * Retry targets. Each assumes a() created the matching ad object.
     */
    private void loadRewardVideo() {
        rewardVideo.load();
    }

    private void loadInterstitial() {
        interstitial.load();
    }

    // ad type ordinal 0 is the rewarded video, 1 the interstitial
    @Override
    public void a(f_2 params) {
        this.w = params;

        s = params.a();
        switch (params.g().ordinal()) {
            case 0:
                rewardVideo = new ATRewardVideoAd(s, this.w.c());
                rewardVideo.setAdListener(this);
                rewardVideo.load();
                break;
            case 1:
                interstitial = new ATInterstitial(s, this.w.c());
                interstitial.setAdListener(this);
                interstitial.load();
                break;
        }
    }

    @Override
    public boolean b() {
        switch (w.g().ordinal()) {
            case 0:
                return rewardVideo != null && rewardVideo.isAdReady();
            case 1:
                return interstitial != null && interstitial.isAdReady();
        }
        return false;
    }

    @Override
    public void e(String scene) {
        a_2.b_2 type = w.g();
        w.b(scene);
        switch (type.ordinal()) {
            case 0:
                // A show request made while not ready is dropped without any callback.
                if (rewardVideo.isAdReady()) {
                    rewardVideo.show(s);
                }
                break;
            case 1:
                if (interstitial.isAdReady()) {
                    interstitial.show(s);
                }
        }
    }

    public void setReadyListener(TopOnReadyListener listener) {
        this.readyListener = listener;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // There is no readiness recheck here. The load callback alone goes to u.d.
        u.d(this);
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("TopOn", "onRewardedVideoAdFailed：code: " + adError.getCode() + ", message: " + adError.getDesc());
        // Failures 1 to 3 reload after 2000, 4000 and 8000 ms. The fourth goes to u.b.
        retryCount++;
        // retry up to 3 times, waiting 2, 4 and 8 seconds
        if (retryCount <= 3) {
            long delayMillis = (long) TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount));
            handler.postDelayed(this::loadRewardVideo, delayMillis);
        } else {
            // TopOn errors are forwarded with a fixed code of -1, so only the description carries
            // the cause.
            u.b(-1, adError.getDesc());
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        // readyListener fires when playback starts, not on load. It must be set before showing, or
        // this throws NullPointerException.
        readyListener.onAdReady(atAdInfo);
        com.obraren.sceneadsdk.base.d.c.b_2.d("TopOn", "onRewardedVideoStarted: " + atAdInfo.getAdNetworkType());
        u.g();
        u.e();
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("TopOn", "onRewardedVideoAdPlayEnd: " + atAdInfo.getAdNetworkType());
        u.h();
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("TopOn", "onRewardedVideoAdPlayFailed：code: " + adError.getCode() + ", message: " + adError.getDesc());
        u.c(-1, adError.getDesc());
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("TopOn", "onRewardedVideoAdClosed: " + atAdInfo.getAdNetworkType());
        u.f();
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("TopOn", "onRewardedVideoAdPlayClicked: " + atAdInfo.getAdNetworkType());
        u.j();
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("TopOn", "onReward: " + atAdInfo.getAdNetworkType());
        u.i();
    }

    @Override
    public void onInterstitialAdLoaded() {
        u.d(this);
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("TopOn", "onInterstitialAdLoadFail：code: " + adError.getCode() + ", message: " + adError.getDesc());
        // Shares retryCount with the rewarded path, so failures of either type count toward the
        // same limit of three.
        retryCount++;
        // retry up to 3 times, waiting 2, 4 and 8 seconds
        if (retryCount <= 3) {
            long delayMillis = (long) TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount));
            handler.postDelayed(this::loadInterstitial, delayMillis);
        } else {
            u.b(-1, adError.getDesc());
        }
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("TopOn", "onInterstitialAdClicked: " + atAdInfo.getAdNetworkType());
        u.j();
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        // Also fires readyListener on show rather than on load, with the same NullPointerException
        // if it was never set.
        readyListener.onAdReady(atAdInfo);
        // Interstitials report u.g() here, and u.e() separately when the video starts.
        u.g();
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        u.f();
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("TopOn", "onInterstitialAdVideoStart: " + atAdInfo.getAdNetworkType());
        u.e();
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("TopOn", "onInterstitialAdVideoStart: " + atAdInfo.getAdNetworkType());
        u.h();
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("TopOn", "onInterstitialAdVideoError：code: " + adError.getCode() + ", message: " + adError.getDesc());
        u.c(-1, adError.getDesc());
    }

    /**
     * Receives the TopOn ad info once an ad starts showing.
     */
    public interface TopOnReadyListener {
        void onAdReady(ATAdInfo ad);
    }
}
