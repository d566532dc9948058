package ad.adapter;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.obraren.sceneadsdk.ad.mediation.f_2;
import com.obraren.sceneadsdk.a.a.g.a_2;

import java.util.concurrent.TimeUnit;

/**
 * One instance is the MAX listener for either a rewarded or an interstitial ad, chosen by the
 * ordinal of w.g() in a().
 */
public class AppLovinMaxAdapter extends a_2 implements MaxAdListener, MaxRewardedAdListener {

    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;

    /**
     * The no-argument constructor binds to the constructing thread's Looper, so delayed retries
     * run on that thread.
     */
    private final Handler handler = new Handler();
    private int retryCount;

    private AppLovinReadyListener readyListener;

    // ad type ordinal 0 is the rewarded video, 1 the interstitial
    private void loadAd() {
        // Reloads whichever ad object a() created and is called only by the delayed retry.
        switch (w.g().ordinal()) {
            case 0:
                rewardedAd.loadAd();
                break;
            case 1:
                interstitialAd.loadAd();
        }
    }

    @Override
    public void a(f_2 params) {
        // Only the ad matching the ordinal is created, and the other field stays null, so b()
        // checks for null first.
        this.w = params;

        s = params.a();
        switch (params.g().ordinal()) {
            case 0:
                rewardedAd = MaxRewardedAd.getInstance(this.w.c(), s);
                rewardedAd.setListener(this);
                rewardedAd.loadAd();
                break;
            case 1:
                interstitialAd = new MaxInterstitialAd(this.w.c(), s);
                interstitialAd.setListener(this);
                interstitialAd.loadAd();
                break;
        }
    }

    @Override
    public boolean b() {
        switch (w.g().ordinal()) {
            case 0:
                return rewardedAd != null && rewardedAd.isReady();
            case 1:
                return interstitialAd != null && interstitialAd.isReady();
        }
        return false;
    }

    @Override
    public void e(String scene) {
        a_2.b_2 type = w.g();
        // w.b(scene) runs before the readiness check, so it happens even when no ad is shown.
        w.b(scene);
        switch (type.ordinal()) {
            case 0:
                // A show request made while not ready is dropped without any callback.
                if (rewardedAd.isReady()) {
                    rewardedAd.showAd();
                }
                break;
            case 1:
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
        }
    }

    public void setReadyListener(AppLovinReadyListener listener) {
        this.readyListener = listener;
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("MaxAd", "onAdClicked: " + maxAd.getNetworkName());
        u.j();
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("MaxAd", "onAdDisplayFailed：code: " + maxError.getCode() + ", message: " + maxError.getMessage());
        u.c(maxError.getCode(), maxError.getMessage());
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("MaxAd", "onAdDisplayed: " + maxAd.getNetworkName());
        u.g();
        u.a();
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("MaxAd", "onAdHidden: " + maxAd.getNetworkName());
        u.f();
    }

    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("MaxAd", "onAdLoadFailed：code: " + maxError.getCode() + ", message: " + maxError.getMessage());
        // Failures 1, 2 and 3 reload after 2000, 4000 and 8000 ms. The fourth passes the code and
        // message to u.b instead.
        retryCount++;
        // retry up to 3 times, waiting 2, 4 and 8 seconds
        if (retryCount <= 3) {
            long delayMillis = (long) TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount));
            handler.postDelayed(this::loadAd, delayMillis);
        } else {
            u.b(maxError.getCode(), maxError.getMessage());
        }
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        a_2.b_2 type = w.g();
        boolean ready = false;
        switch (type.ordinal()) {
            case 0:
                // Readiness is checked again on the ad object rather than taken from the callback.
                ready = rewardedAd.isReady();
                break;
            case 1:
                ready = interstitialAd.isReady();
        }
        // Resetting here gives each new run of consecutive failures its own three retries.
        retryCount = 0;
        com.obraren.sceneadsdk.base.d.c.b_2.d("MaxAd", "onAdLoaded：" + type + ", available: " + ready);
        if (ready) {
            // readyListener must be set before the first load completes, or this throws
            // NullPointerException.
            readyListener.onAdReady(maxAd);
            u.d(this);
        }
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("MaxAd", "onRewardedVideoCompleted: " + ad.getNetworkName());
        u.h();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("MaxAd", "onRewardedVideoStarted: " + ad.getNetworkName());
        u.e();
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        com.obraren.sceneadsdk.base.d.c.b_2.d("MaxAd", "onUserRewarded: " + ad.getNetworkName());
        u.i();
    }

    public interface AppLovinReadyListener {
        void onAdReady(MaxAd ad);
    }
}
