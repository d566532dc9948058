/*
 * Shows one full-screen splash ad from the ad SDK at launch and then finishes itself. onCreate
 * sizes the ad container to the screen and either shows an already cached ad or starts a load. The
 * SDK's listener callbacks then drive showing and leaving, and load results, impressions, clicks
 * and closes are reported through SdkConfig.trackEvent. Leaving always goes through
 * jumpToMainActivity, whose needJump flag is shared with onPause and onResume so that the activity
 * finishes only while it is in the foreground. Each event carries a session id made once per
 * onCreate and, after a show or click, the ad source details kept in mATAdInfo.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.anythink.splashad.api.ATSplashSkipAdListener;
import com.anythink.splashad.api.ATSplashSkipInfo;
import com.little.bird.evolution.gp.R;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.base.util.device.DeviceInfo;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.android.encode.encode24.EncodeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.javascript.utils.TopOnConstants;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdShowActivity extends Activity implements ATSplashExListener {

    private static final String TAG = SplashAdShowActivity.class.getSimpleName();
    ATSplashAd splashAd;
    FrameLayout container;
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Gate shared by jumpToMainActivity, onPause and onResume: false after onPause, true after
     * onResume. A jump request made while it is false only sets it, so the finish waits for the
     * next resume.
     */
    boolean needJump;
    /**
     * Set only between onResume and onPause; onAdLoaded checks it to decide whether to show now or
     * later.
     */
    boolean inForeground;
    /**
     * Set when a load finishes while the activity is not in the foreground, so that onResume shows
     * the ad or leaves.
     */
    boolean needShowSplashAd;
    /**
     * Always set to true in onCreate, so onAdLoaded takes the custom skip countdown path.
     */
    boolean  isCustomSkipView;

    /**
     * Makes finish() run at most once, even if dismiss, timeout and error callbacks each request a
     * jump.
     */
    boolean hasHandleJump = false;
    /**
     * Filled by onAdShow and onAdClick; getAdTypeInfo adds source fields only once this is
     * non-null, so fill and error events carry the fixed fields alone.
     */
    private ATAdInfo mATAdInfo;

    /**
     * Start point of the impression event's "take"; it is set when a cached ad is found, when a
     * load finishes in the background, or by adFillStaticsUpload.
     */
    private long adFillTime = 0;
    /**
     * Start point of the close event's "take".
     */
    private long adShowTime = 0;
    /**
     * Empty until adRequestStaticsUpload runs at the end of onCreate.
     */
    private  String sessionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The LAYOUT_* flags lay the content out as if the bars were absent, so hiding them does
        // not resize the ad container.
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏虚拟按键
                                | View.SYSTEM_UI_FLAG_FULLSCREEN //全屏
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);



        String placementId = BaseConfig.splashUnitId;
        // With no placement id the activity finishes before any layout or SDK object is created.
        if (TextUtils.isEmpty(placementId)) {
            finish();
            return;
        }
        setContentView(R.layout.splash_ad_show);
        isCustomSkipView = true;
        container = findViewById(R.id.splash_ad_container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        int orientation = getResources().getConfiguration().orientation;
        // The container is 90% of the width in landscape and 85% of the height otherwise. For
        // example, a 1080x2400 portrait screen gives 1080x2040, and a 2400x1080 landscape screen
        // gives 2160x1080.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90d);
            layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85d);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.85d);
        }

        // The activity is its own listener, so every load and show result arrives in the callbacks
        // below; 5000 is a timeout in milliseconds.
        splashAd = new ATSplashAd(this, placementId, this, 5000, "");

        // Passes the computed container size to the SDK so that the ad is requested to fit it.
        Map<String, Object> localMap = new HashMap<String, Object>();
        //If want to set the width .
        localMap.put("key_width", layoutParams.width);
        // If want to set the height .
        localMap.put("key_height", layoutParams.height);
        localMap.put("ad_click_confirm_status", true);

        splashAd.setLocalExtra(localMap);

        ATSplashAd.entryAdScenario(placementId, "");


        // A cached ad is shown after a 10 ms post instead of being loaded. Only the fill time is
        // stamped on this path, so no fill event is sent, and the plain show is used instead of
        // the custom skip view.
        if (splashAd.isAdReady()) {
            Log.i(TAG, "SplashAd is ready to show.");
            adFillTime = System.currentTimeMillis();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.splash_bg).setVisibility(View.GONE);
                    splashAd.show(SplashAdShowActivity.this, container);
                }
            }, 10);

        } else {
            Log.i(TAG, "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }
        adRequestStaticsUpload();
    }

    /**
     * Needs two calls before it finishes. Because onResume leaves needJump true, one call while
     * the activity is visible finishes at once. A call made while paused (needJump false) only
     * sets the flag; the next onResume then sees it and calls again, which finishes.
     */
    public void jumpToMainActivity() {
        if (!needJump) {
            needJump = true;
        } else {

            if(!hasHandleJump) {
                hasHandleJump = true;
                finish();
            }
        }
    }

    /**
     * Left empty so the back key cannot leave the splash; only ad callbacks end it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {
        Log.i(TAG, "onDeeplinkCallback:" + adInfo.toString() + "--status:" + isSuccess);
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        Log.i(TAG, "onAdLoaded---------" + "isTimeout:" + isTimeout);
        // A load that completes in the background is not shown; the fill time is kept and the flag
        // hands the show to onResume.
        if (!inForeground) {
            adFillTime = System.currentTimeMillis();
            needShowSplashAd = true;
            return;
        }
        // A load callback with nothing in the cache ends the splash instead of showing.
        if (!splashAd.isAdReady()) {
            Log.e(TAG, "onAdLoaded: no cache");
            jumpToMainActivity();
        } else {
            if(isCustomSkipView) {
                showAdWithCustomSkipView();
            } else {
                findViewById(R.id.splash_bg).setVisibility(View.GONE);
                splashAd.show(this, container);
            }
            // The fill event is sent only on this foreground load path, after the show call.
            adFillStaticsUpload();
        }

    }



    /**
     * Hides the background image, then shows the ad with the given TextView as the SDK's skip
     * button, using a 5000 ms countdown that ticks every 1000 ms.
     */
    private void showAdWithCustomSkipView() {
        final TextView skipView = findViewById(R.id.splash_ad_skip);
        skipView.setText(5 + "s | Skip");
        findViewById(R.id.splash_bg).setVisibility(View.GONE);
        splashAd.show(this, container, new ATSplashSkipInfo(skipView, 5000, 1000, new ATSplashSkipAdListener() {
            @Override
            public void isSupportCustomSkipView(boolean isSupport) {
                Log.i(TAG, "isSupportCustomSkipView: " + isSupport);
                if(isSupport) {
                    //Shown in advance.
                    skipView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdTick(long duration, long remainder) {
                // Integer division truncates, so a remainder of 3400 ms shows "3s | Skip".
                skipView.setText((int) (remainder/1000) + "s | Skip");
            }
        }));
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdClick");
        // Stored before the upload so the click event includes this ad's source fields.
        mATAdInfo = atAdInfo;

        adClickStaticsUpload();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdShow");
        // Stored first so the impression event includes the source fields taken from this ad.
        mATAdInfo = atAdInfo;

        adShowStaticsUpload("splash");

    }



    @Override
    public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
        Log.i(TAG, "onAdDismiss type:" + splashAdExtraInfo.getDismissType());
        // The jump runs before the close event is sent; if the activity is paused, finishing waits
        // for onResume.
        jumpToMainActivity();

        adCloseStaticsUpload();
    }

    @Override
    public void onAdLoadTimeout() {
        Log.i(TAG, "onAdLoadTimeout---------");
        jumpToMainActivity();

        // A timeout is reported as a failed fill with code "-1".
        adErrorStaticsUpload("-1", "Timeout");
    }

    @Override
    public void onNoAdError(AdError adError) {
        Log.i(TAG, "onNoAdError---------:" + adError.getFullErrorInfo());
        jumpToMainActivity();

        adErrorStaticsUpload(adError.getCode(),adError.getDesc());
    }

    @Override
    protected void onPause() {
        super.onPause();
        inForeground = false;
        // Clearing the gate means jump requests made while paused are held until onResume.
        needJump = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        // A jump requested while paused is carried out now, because needJump is true only if a
        // callback set it after onPause.
        if (needJump) {
            jumpToMainActivity();
        }
        // Left true, so any later single jump request finishes immediately while the activity is
        // visible.
        needJump = true;
        // A load that completed while paused is shown on return if the cache still holds it;
        // otherwise the splash finishes.
        if (needShowSplashAd) {
            needShowSplashAd = false;
            if (splashAd.isAdReady()) {
                findViewById(R.id.splash_bg).setVisibility(View.GONE);
                splashAd.show(SplashAdShowActivity.this, container);
            } else {
                jumpToMainActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            // Releases the SDK's splash object along with the activity.
            splashAd.onDestory();
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Sends no event; it only starts a new session id that getAdTypeInfo then attaches to every
     * later event.
     */
    private void adRequestStaticsUpload() {
        sessionId = newSessionId();
    }

    /**
     * 广告填充成功事件
     */
    private void adFillStaticsUpload() {
        // Overwrites the earlier fill time, so the impression "take" measures from here.
        adFillTime = System.currentTimeMillis();
        JSONObject object = getAdTypeInfo();
        try {
            object.put("fill_count",1);
        } catch (JSONException e) {
        }
        // The same payload, with fill_count 1, is sent under two event names; a failure is sent
        // only under the first name, with fill_count 0.
        SdkConfig.trackEvent("Mustang_ad_unit_request", object);
        SdkConfig.trackEvent("Mustang_ad_source_request", object);
    }

    /**
     * 广告填充失败事件
     */
    private void adErrorStaticsUpload(String errCode,String msg) {
        try {
            JSONObject object = getAdTypeInfo();
            object.put("wrong_code",errCode);
            object.put("wrong_detail",msg);
            object.put("fill_count",0);
            SdkConfig.trackEvent("Mustang_ad_unit_request", object);
        } catch (JSONException e) {
        }
    }

    /**
     * 广告展示事件
     *
     * @param scene
     */
    private void adShowStaticsUpload(String scene) {
        adShowTime = System.currentTimeMillis();
        JSONObject object = integrateAdSourceInfo();
        try {
            // Milliseconds from fill to show; for example, a fill at 1000 and a show at 1350 give
            // 350.
            object.put("take", adShowTime - adFillTime);
            object.put("scene", scene);
        } catch (JSONException ignored) {
        }
        SdkConfig.trackEvent("Mustang_ad_impression", object);
    }

    /**
     * 广告点击事件
     */
    private void adClickStaticsUpload() {
        // Click events carry no timing, only the shared ad fields.
        JSONObject object = integrateAdSourceInfo();
        SdkConfig.trackEvent("Mustang_ad_click", object);

        JSON.parseObject(object.toString());
    }

    /**
     * 广告关闭事件
     */
    private void adCloseStaticsUpload() {
        long adCloseTime = System.currentTimeMillis();
        JSONObject object = integrateAdSourceInfo();
        try {
            // Milliseconds from the last show to the close.
            object.put("take", adCloseTime - adShowTime);
        } catch (JSONException ignored) {
        }
        SdkConfig.trackEvent("Mustang_ad_close", object);
    }

    private JSONObject integrateAdSourceInfo() {
        return getAdTypeInfo();
    }

    /**
     * Builds the shared event payload: fixed splash fields plus the session id, and the ad source
     * details once an ad has been shown or clicked. A JSON error leaves the fields added so far
     * and still returns the object.
     */
    private JSONObject getAdTypeInfo() {

        JSONObject object = new JSONObject();

        try {

            object.put("mediation", "TopOn");

            object.put("ad_type",5);//开屏
            object.put("ad_pos_type", 5);
            object.put("ad_type_name", "Splash");
            object.put("session_id", sessionId);
            object.put("stg_type","-1");
            object.put("unit_request_type", "0");
            object.put("ad_mode", "SDK广告");
            object.put("impression_type", "1");
            object.put("impression_order", 0);


            if (mATAdInfo != null) {

                int networkFirmId = mATAdInfo.getNetworkFirmId();
                String source_id = networkFirmId + "";
                HashMap<Integer,String> maps =   TopOnConstants.networkMaps;

                // A firm id missing from the map is sent as its number in text form, for example
                // "8".
                if(maps.containsKey(networkFirmId)){
                  source_id = maps.get(networkFirmId);
                }


                object.put("source_id", source_id);
                object.put("placement_id", mATAdInfo.getNetworkPlacementId());
                object.put("ad_ecpm_number", mATAdInfo.getEcpm());
                object.put("mediation_id", mATAdInfo.getTopOnPlacementId());
                object.put("adpos_id", mATAdInfo.getTopOnPlacementId());
                object.put("adpos_name", mATAdInfo.getTopOnPlacementId());
            }


        } catch (JSONException ignored) {
        }

        return object;

    }


    /**
     * Makes a session id by hashing the device id, a random UUID, wall-clock milliseconds and
     * elapsed nanoseconds. If the device id lookup throws, an empty string takes its place and the
     * other parts still make the value unique.
     */
    public static String newSessionId() {

        String androidId = "";
        try {
            Context context = ServiceLocator.get(IModuleSceneAdService.class).getApplication();
            androidId = DeviceInfo.getDeviceId(context);
        } catch (Exception e) {
        }

        return EncodeUtils.getMD5(
                androidId +
                        UUID.randomUUID().toString() +
                        System.currentTimeMillis() +
                        SystemClock.elapsedRealtimeNanos()
        );
    }


}
