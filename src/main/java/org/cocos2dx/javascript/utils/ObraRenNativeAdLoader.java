/*
 * Loads TopOn native ads for an Activity and shows one at a time in a fixed white box laid over
 * the content root, bottom-centred by default. The constructor builds the request object, a single
 * reusable ad view and the renderer, then starts the first load on the UI thread. showAd takes the
 * SDK's ready ad, attaches the box and renders through the nested renderer, while hideAd detaches
 * the box and, when closing, reloads. SDK callbacks clear the isLoading guard and send request,
 * fill, impression, click and close events through SdkConfig.trackEvent, all built from
 * getAdTypeInfo and grouped by a session id renewed on each request.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.little.bird.evolution.gp.R;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.base.util.device.DeviceInfo;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.android.encode.encode24.EncodeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生广告加载器
 */
public class ObraRenNativeAdLoader implements ATNativeNetworkListener, ATNativeEventExListener {
    private final String TAG = "ObraRenNativeAdLoader:";

    private ATNative mATNative;
    /**
     * Info of the last impressed ad; it stays null until the first onAdImpressed, so fill and
     * error events sent before that carry no source, placement or eCPM fields.
     */
    private ATAdInfo mATAdInfo;

    /**
     * Ad currently rendered in the shared ad view; replaced, and the previous one destroyed, each
     * time a new page triggers a render.
     */
    private NativeAd mNativeAd;
    /**
     * One ad view reused for every ad; each render moves it back into nativeAdContainer.
     */
    private ATNativeAdView anyThinkNativeAdView;
    private AnyThinkRenderer anyThinkRender;

    /**
     * Box of 300x150 dp holding the ad view; showAd adds it to rootView and hideAd removes it, so
     * it is attached at most once.
     */
    private final FrameLayout nativeAdContainer;
    private final ViewGroup rootView;
    private final Activity mActivity;
    private final Handler handler = new Handler();
    /**
     * Reset to 0 whenever loadAd is called with isRetry false.
     */
    private int retryAttempt;
    /**
     * Set while a request is outstanding and cleared only by onNativeAdLoaded or
     * onNativeAdLoadFail, so loadAd drops every call in between.
     */
    private boolean isLoading;

    /**
     * Page requested by the latest showAd; hideAd clears it at once on the calling thread.
     */
    private String currentPageName = "";
    /**
     * Page whose ad was last rendered; showAd renders again only when the requested page differs,
     * so repeated calls for the same page keep the current ad.
     */
    private String showPageName = "";

    /**
     * Sizes the box in pixels from dp; for example at density 2.0 the box is 600x300 px. The SDK
     * objects are built on the calling thread, while the first request is posted to the UI thread.
     */
    public ObraRenNativeAdLoader(Activity mActivity, String placementID) {
        mATNative = new ATNative(mActivity, placementID, this);
        anyThinkNativeAdView = new ATNativeAdView(mActivity);
        anyThinkRender = new AnyThinkRenderer(mActivity);
        this.mActivity = mActivity;
        int width = dip2px(mActivity, 300);
        int height = dip2px(mActivity, 150);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        nativeAdContainer = new FrameLayout(mActivity);
        nativeAdContainer.setLayoutParams(layoutParams);
        nativeAdContainer.setBackgroundColor(Color.WHITE);
        rootView = mActivity.findViewById(android.R.id.content);
        mActivity.runOnUiThread(() -> {
            loadAd(false);
            adRequestStaticsUpload();
        });
    }

    /**
     * 广告点击
     */
    private void adClickStaticsUpload() {
        // Click events carry the same fields as the others, including the ad info stored at the
        // last impression.
        JSONObject jsonObject = integrateAdSourceInfo();
        SdkConfig.trackEvent("Mustang_ad_click", jsonObject);
        JSON.parseObject(jsonObject.toString());
    }

    /**
     * 广告关闭
     */
    private long adCloseTime;

    /**
     * Sends the close with take equal to close time minus last show time; for example, shown at
     * 10000 ms and closed at 25000 ms gives 15000.
     */
    private void adCloseStaticsUpload() {
        adCloseTime = System.currentTimeMillis();
        JSONObject jsonObject = integrateAdSourceInfo();
        try {
            jsonObject.put("take", adCloseTime - adShowTime);
        } catch (JSONException e) {
        }
        SdkConfig.trackEvent("Mustang_ad_close", jsonObject);
    }

    /**
     * 广告错误 加载失败了
     */
    private void adErrorStaticsUpload(String code, String detail) {
        // A failure is sent under the same event name as a fill and told apart by fill_count 0
        // plus the error code and description.
        try {
            JSONObject jsonObject = getAdTypeInfo();
            jsonObject.put("wrong_code", code);
            jsonObject.put("wrong_detail", detail);
            jsonObject.put("fill_count", 0);
            SdkConfig.trackEvent("Mustang_ad_unit_request", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * 广告填充
     */
    private long adFillTime = 0;

    private void adFillStaticsUpload() {
        // Records the fill time, which adShowStaticsUpload subtracts to measure the gap from fill
        // to impression.
        adFillTime = System.currentTimeMillis();
        JSONObject jsonObject = getAdTypeInfo();
        try {
            jsonObject.put("fill_count", 1);
        } catch (JSONException e) {
        }
        SdkConfig.trackEvent("Mustang_ad_unit_request", jsonObject);
    }

    /**
     * 广告发起请求
     */
    private void adRequestStaticsUpload() {
        // Starts a new session id, which getAdTypeInfo writes as session_id so the events of one
        // request share it.
        sessionId = newSessionId();
    }

    /**
     * 广告发起请显示
     */
    private long adShowTime = 0;

    /**
     * Sends the impression with take equal to show time minus fill time, for example fill at 5000
     * ms and show at 7000 ms gives 2000, plus the page name passed in.
     */
    private void adShowStaticsUpload(String adModuleName) {
        adShowTime = System.currentTimeMillis();
        JSONObject jsonObject = integrateAdSourceInfo();
        try {
            jsonObject.put("take", adShowTime - adFillTime);
            jsonObject.put("ad_module_name", adModuleName);
        } catch (JSONException e) {
        }
        SdkConfig.trackEvent("Mustang_ad_impression", jsonObject);
    }

    /**
     * Converts dp to pixels by display density, rounding to nearest by adding 0.5 before
     * truncation; for example 150 dp at density 2.75 gives 412.5 + 0.5, truncated to 413.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 广告类型数据
     */
    private JSONObject getAdTypeInfo() {
        // Builds a fresh object on each call, so a caller can add fields such as take or
        // fill_count without touching other events.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mediation", "TopOn");
            jsonObject.put("ad_type", 3);
            jsonObject.put("ad_pos_type", "7");//直接在这里写死，定义为 7
            jsonObject.put("ad_type_name", "native");
            //广告会话id
            jsonObject.put("session_id", sessionId);
            //层级标识
            jsonObject.put("stg_type", "-1");
            jsonObject.put("unit_request_type", "0");
            //广告展示方式
            jsonObject.put("ad_mode", "SDK广告");
            //竞胜方式
            jsonObject.put("impression_type", "1");
            //竞胜顺位
            jsonObject.put("impression_order", 0);
            // Source fields are added only after an impression has stored mATAdInfo; until then
            // events omit them.
            if (mATAdInfo != null) {
                int networkId = mATAdInfo.getNetworkFirmId();
                // The network firm id is sent as its decimal text unless
                // TopOnConstants.networkMaps holds a mapping for that id.
                String id = networkId + "";
                if (TopOnConstants.networkMaps.containsKey(networkId)) {
                    id = TopOnConstants.networkMaps.get(networkId);
                }
                jsonObject.put("source_id", id);//广告平台id
                jsonObject.put("placement_id", mATAdInfo.getNetworkPlacementId());//第三方广告位ID(placementId)

                jsonObject.put("ad_ecpm_number", mATAdInfo.getEcpm());//广告价格

                String topOnPlacementId = mATAdInfo.getTopOnPlacementId();
                jsonObject.put("mediation_id", topOnPlacementId);
                jsonObject.put("adpos_id", topOnPlacementId);
                jsonObject.put("adpos_name", topOnPlacementId);
            }
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    /**
     * Click, impression and close events use this and so get exactly the fields of getAdTypeInfo.
     */
    private JSONObject integrateAdSourceInfo() {
        return getAdTypeInfo();
    }

    /**
     * Hashes device id, a random UUID, wall-clock time and elapsed nanoseconds with
     * EncodeUtils.getMD5, so each call yields a different id even on one device.
     */
    public static String newSessionId() {
        String deviceInfo = "";
        try {
            // If the service lookup or device id throws, the device part stays empty and the UUID
            // and clocks alone feed the hash.
            deviceInfo = DeviceInfo.getDeviceId(ServiceLocator.getService(IModuleSceneAdService.class).getApplication());
        } catch (Exception e) {
            //模块没有初始化时，没有上下文
        }
        String toEncode = deviceInfo + UUID.randomUUID().toString() + System.currentTimeMillis() + SystemClock.elapsedRealtimeNanos();
        return EncodeUtils.getMD5(toEncode);
    }

    private String sessionId = "";

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Without isClose the box is only detached: the rendered ad and showPageName are kept, so a
     * later showAd for the same page reattaches it without rendering again.
     */
    public void hideAd(boolean isClose) {
        currentPageName = "";
        mActivity.runOnUiThread(() -> {
            if (nativeAdContainer.getParent() != null) {
                rootView.removeView(nativeAdContainer);
            }
            //如果是关闭,则showPageName 为空
            if (isClose && !"".equals(showPageName)) {
                showPageName = "";
                if (anyThinkNativeAdView.getParent() != null) {
                    nativeAdContainer.removeAllViews();
                    adCloseStaticsUpload();
                }
                loadAd(false);
            }
        });
    }

    /**
     * At most one request runs at a time; a call made while loading is ignored and its isRetry
     * value is lost.
     */
    public void loadAd(boolean isRetry) {
        if (isLoading) {
            return;
        }
        if (!isRetry) {
            retryAttempt = 0;
        }
        isLoading = true;
        mATNative.makeAdRequest();
        adRequestStaticsUpload();
    }

    @Override
    public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
        Log.i(TAG, "native ad onAdClicked:\n" + atAdInfo.toString());
        adClickStaticsUpload();
    }

    @Override
    public void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {
        Log.i(TAG, "native ad onAdImpressed:\n" + atAdInfo.toString());
        // Stored before sending, so this impression and later click and close events include
        // source, placement and eCPM.
        mATAdInfo = atAdInfo;
        adShowStaticsUpload(showPageName);
    }

    @Override
    public void onDeeplinkCallback(ATNativeAdView view, ATAdInfo atAdInfo, boolean status) {
        Log.i(TAG, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + status);
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        Log.d(TAG, "onAdError 原生广告加载失败" + "  errorMsg:" + adError.getDesc() + "  errorCode:" + adError.getCode());
        // Clearing the guard lets the next showAd or close-hide start a new request.
        isLoading = false;
        adErrorStaticsUpload(adError.getCode(), adError.getDesc());
    }

    @Override
    public void onNativeAdLoaded() {
        Log.d(TAG, "onNativeAdLoaded 原生广告加载成功");
        // Nothing is shown here; the ad stays with the SDK until showAd fetches it with
        // getNativeAd.
        isLoading = false;
        adFillStaticsUpload();
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView view, int progress) {
        Log.i(TAG, "native ad onAdVideoProgress:" + progress);
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView view) {
        Log.i(TAG, "native ad onAdVideoEnd");
    }

    @Override
    public void onAdVideoStart(ATNativeAdView view) {
        Log.i(TAG, "native ad onAdVideoStart");
    }

    /**
     * Switches the box to top-centre with the given pixel margin by changing its existing layout
     * params in place.
     */
    void setNativeAdMarginTop(int marginTop) {
        if (nativeAdContainer == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) nativeAdContainer.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = marginTop;
    }

    /**
     * Returns true as soon as the SDK has an ad, before the posted UI work runs; otherwise it
     * starts a load and returns false, so the caller has to ask again later.
     */
    public boolean showAd(String pageName) {
        currentPageName = pageName;
        NativeAd nativeAd = mATNative.getNativeAd();
        if (nativeAd != null) {
            mActivity.runOnUiThread(() -> {
                if (nativeAdContainer.getParent() == null) {
                    rootView.addView(nativeAdContainer);
                }
                // Rendering happens only on a page change; a repeat call for the same page only
                // reattaches the box.
                if (!currentPageName.equals(showPageName)) {
                    showPageName = currentPageName;
                    showAd(nativeAd);
                }
            });
            return true;
        }
        loadAd(false);
        return false;
    }


    /**
     * The margin is applied only when an ad is available; otherwise the box keeps its previous
     * position.
     */
    public boolean showAdWithMarginTop(String pageName, int marginTop) {
        if (showAd(pageName)) {
            setNativeAdMarginTop(marginTop);
            return true;
        }
        return false;
    }

    /**
     * Order matters: the ad view has to be in the box before rendering, and prepare uses the views
     * the renderer gathered during that render. The container width is read now, so before the
     * first layout it is 0 and the renderer falls back to WRAP_CONTENT heights.
     */
    private void showAd(NativeAd nativeAd) {
        // Calls destory on the previous ad before taking the new one, so only one ad is bound to
        // the shared ad view.
        if (mNativeAd != null) {
            mNativeAd.destory();
        }
        mNativeAd = nativeAd;
        // With manual tracking the impression counts only through the manualImpressionTrack call
        // below, which is reached only after a successful render.
        mNativeAd.setManualImpressionTrack(true);
        mNativeAd.setNativeEventListener(this);
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(anyThinkNativeAdView);
        anyThinkRender.setContainerWidth(nativeAdContainer.getWidth());
        try {
            mNativeAd.renderAdView(anyThinkNativeAdView, anyThinkRender);
        } catch (Exception e) {
            // An ad that failed to render is neither registered for clicks nor reported as shown.
            Log.e(TAG, "native ad render failed", e);
            return;
        }
        anyThinkNativeAdView.setVisibility(View.VISIBLE);
        // Register the rendered views for clicks.
        mNativeAd.prepare(anyThinkNativeAdView, anyThinkRender.getRenderedViews(), null);
        // Report the impression manually.
        mNativeAd.manualImpressionTrack();
        // Set video mute.
        mNativeAd.setVideoMute(true);
    }

    /**
     * Fills the inflated native_ad_item layout from a CustomNativeAd and collects in renderedViews
     * the views the loader passes to prepare; renderAdView branches on the render type stored by
     * createView.
     */
    private static class AnyThinkRenderer implements ATNativeAdRenderer<CustomNativeAd> {
        Context context;
        /**
         * Checked for null before each visibility change in renderAdView.
         */
        View closeView;
        View itemView;
        List<View> renderedViews = new ArrayList<>();
        List<View> clickableViews = new ArrayList<>();
        /**
         * Type string from getAdType, kept from the latest render.
         */
        String adSourceType;
        // Render type passed to createView; 8 enables the version entry and clickable views, 6 sizes express media by width.
        int renderType;
        /**
         * Width in pixels set by the loader before each render; 0 if the box had not been laid out
         * yet.
         */
        int containerWidth;
        boolean showVersion = false; // Whether the version entry is shown.

        public AnyThinkRenderer(Context context) {
            this.context = context;
        }

        /**
         * Plays the URL in a plain VideoView and starts playback at once; the prepared listener
         * does nothing.
         */
        private View createVideoView(Context context, String videoUrl) {
            VideoView videoView = new VideoView(context);
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mediaPlayer) {
                }
            });
            videoView.start();
            return videoView;
        }

        /**
         * Return the list of views registered for clicks when the ad is prepared.
         */
        public List<View> getRenderedViews() {
            return renderedViews;
        }

        @Override
        public void renderAdView(View view, CustomNativeAd customNativeAd) {

            // Views passed to the ad as its custom view list.
            List<View> creativeAreaList = new ArrayList<>();
            // Cleared first so prepare never receives views left from an earlier ad.
            renderedViews.clear();
            TextView titleView = view.findViewById(R.id.native_ad_title);
            TextView descView = view.findViewById(R.id.native_ad_desc);
            TextView callToActionButton = view.findViewById(R.id.native_ad_install_btn);
            TextView adFromView = view.findViewById(R.id.native_ad_from);
            FrameLayout videoContainer = view.findViewById(R.id.native_ad_content_image_area);
            FrameLayout iconContainer = view.findViewById(R.id.native_ad_image);
            ATNativeImageView logoImageView = view.findViewById(R.id.native_ad_logo);

            View versionArea = view.findViewById(R.id.native_ad_version_area);
            TextView versionView = view.findViewById(R.id.native_ad_version);

            // Set the version display.
            versionView.setText(Html.fromHtml("<u>版本</u>"));
            // The version area starts hidden and is shown again only on the non-express path
            // below.
            versionArea.setVisibility(View.GONE);
            if (renderType == 8 && showVersion) {
                creativeAreaList.add(versionView);
                versionView.setVisibility(View.VISIBLE);
            } else {
                versionView.setVisibility(View.GONE);
            }
            // The call-to-action button is put in the custom view list whatever the render type.
            creativeAreaList.add(callToActionButton);

            customNativeAd.setExtraInfo(new CustomNativeAd.ExtraInfo.Builder()
                    .setCloseView(closeView)
                    .setCustomViewList(creativeAreaList)
                    .build());

            // Log the app info, for verification only.
            ATAdAppInfo atAdAppInfo = customNativeAd.getAdAppInfo();
            if (null != atAdAppInfo) {
                Log.i("NativeDemoRender", "AppInfo:" + atAdAppInfo.toString());
            }

            // With render type 8 the button goes to clickableViews instead of renderedViews, so it
            // is not among the views passed to prepare.
            clickableViews = new ArrayList<View>();
            if (renderType == 8) {
                clickableViews.add(callToActionButton);
            } else {
                renderedViews.add(callToActionButton);
            }

            // Clear the previous ad content.
            titleView.setText("");
            descView.setText("");
            callToActionButton.setText("");
            adFromView.setText("");
            titleView.setText("");

            // Children are removed because the same layout is reused for every ad; otherwise old
            // media and icons would stay under the new ones.
            videoContainer.removeAllViews();
            iconContainer.removeAllViews();
            logoImageView.setImageDrawable(null);


            // Media view supplied by the ad network; may be null.
            View mediaView = customNativeAd.getAdMediaView(videoContainer, videoContainer.getWidth());

            // Interaction type, source type and native type below are only logged and change
            // nothing in the rendering.
            Log.i("NativeDemoRender", "Ad Interaction type:" + (customNativeAd.getNativeAdInteractionType() == 1 ? "Application" : "UNKNOW"));

            // Values "1" and "2" only choose a log message; any other value goes to the default
            // branch.
            switch ((adSourceType = customNativeAd.getAdType())) {
                case "1": // Video Class
                    Log.i("NativeDemoRender", "Ad source type: Video, video duration: " + customNativeAd.getVideoDuration());
                    break;
                case "2": // Image Class
                    Log.i("NativeDemoRender", "Ad source type: Image");
                    break;
                default:
                    Log.i("NativeDemoRender", "Ad source type: Unknown");
                    break;
            }
            switch (customNativeAd.getNativeType()) {
                case 1: // Info stream
                    Log.i("NativeDemoRender", "Native type: Feed");
                    break;
                case 2:
                    Log.i("NativeDemoRender", "Native type: Patch");
                    break;
            }
            // Express ads return early, so title, description and icon are never registered for
            // clicks in this branch.
            // An express ad without a media view is rendered like the others.
            if (customNativeAd.isNativeExpress() && mediaView != null) { // Express ads show only their own media view.


                titleView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                callToActionButton.setVisibility(View.GONE);
                logoImageView.setVisibility(View.GONE);
                iconContainer.setVisibility(View.GONE);
                if (closeView != null) {
                    closeView.setVisibility(View.GONE);
                }

                // The media view may still sit in an earlier parent, and addView throws for a
                // child that already has one, so it is detached first.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }

                int minHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (renderType == 6 && this.containerWidth > 0) {
                    // Type 6 reserves a 4:3 height from the container width. For example, a width
                    // of 1080 gives 810. Before the first layout the width is 0: WRAP_CONTENT.
                    minHeight = this.containerWidth * 3 / 4;
                }
                videoContainer.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, minHeight));
                return;
            }

            titleView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            callToActionButton.setVisibility(View.VISIBLE);
            logoImageView.setVisibility(View.VISIBLE);
            iconContainer.setVisibility(View.VISIBLE);
            versionArea.setVisibility(View.VISIBLE);
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }

            // The network's own icon view is used when supplied; otherwise a new image view loads
            // the icon URL and is registered for clicks.
            View iconView = customNativeAd.getAdIconView();
            ATNativeImageView imageView = new ATNativeImageView(this.context);

            if (iconView == null) {
                iconContainer.addView(imageView);
                // Load the icon image.
                imageView.setImage(customNativeAd.getIconImageUrl());
                renderedViews.add(imageView);
            } else {
                iconContainer.addView(iconView);
            }
            if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
                logoImageView.setImage(customNativeAd.getAdChoiceIconUrl());
            }

            // Media height derived from the container width.
            int height = (600 * this.containerWidth / 1024);
            if (height <= 0) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            // Of the three media choices only the fallback main image is added to renderedViews;
            // network and video media views are not registered here.
            if (mediaView != null) {// platform media view
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                layoutParams.gravity = Gravity.CENTER;
                mediaView.setLayoutParams(layoutParams);
                videoContainer.addView(mediaView, layoutParams);
            } else if (!TextUtils.isEmpty(customNativeAd.getVideoUrl())) {// render video media with video media url
                mediaView = createVideoView(context, customNativeAd.getVideoUrl());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                layoutParams.gravity = Gravity.CENTER;
                mediaView.setLayoutParams(layoutParams);
                videoContainer.addView(mediaView, layoutParams);
            } else {// Display by default picture type
                ATNativeImageView atNativeRenderView = new ATNativeImageView(context);
                atNativeRenderView.setImage(customNativeAd.getMainImageUrl());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                atNativeRenderView.setLayoutParams(layoutParams);
                videoContainer.addView(atNativeRenderView, layoutParams);
                renderedViews.add(atNativeRenderView);
            }

            titleView.setText(customNativeAd.getTitle());
            descView.setText(customNativeAd.getDescriptionText());
            // An empty call-to-action text hides the button that was made visible above.
            if (!TextUtils.isEmpty(customNativeAd.getCallToActionText())) {
                callToActionButton.setVisibility(View.VISIBLE);
                callToActionButton.setText(customNativeAd.getCallToActionText());
            } else {
                callToActionButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(customNativeAd.getAdFrom())) {
                String adFromStr = customNativeAd.getAdFrom() != null ? customNativeAd.getAdFrom() : "";
                adFromView.setText(adFromStr);
                adFromView.setVisibility(View.VISIBLE);
            } else {
                adFromView.setVisibility(View.GONE);
            }

            // Title and description are always added last on this path, after the icon image and
            // main image when those were added.
            renderedViews.add(titleView);
            renderedViews.add(descView);

        }

        @Override
        public View createView(Context context, int networkType) {
            // Inflates a fresh layout on every call and stores networkType as renderType, which
            // the following renderAdView reads for its type 6 and 8 checks.
            itemView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
            this.renderType = networkType;
            if (itemView.getParent() != null) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            return itemView;
        }

        /**
         * Set by the loader from the box's current width just before each render.
         */
        public void setContainerWidth(int containerWidth) {
            this.containerWidth = containerWidth;
        }
    }
}
