/*
 * Bridges the Cocos2d-x JavaScript game to the native ad, login, coin and analytics SDK through
 * static methods that the script layer calls by name. Results come back asynchronously: most
 * entries take a functionName, and unityCallBack joins it with a payload as "name|data",
 * Base64-encodes the pair and evaluates cc["SDKGaming"].SDKCallBack on the GL thread through
 * CallJS. Login has to come first, because loginSuccess stores userLoginData and only then calls
 * PreLoadAd to build the ad loaders; until then playAd reports loadFail unless isSkipAd is set.
 * The String-argument overloads fetch the current Cocos2dxActivity and forward to the Context or
 * Activity overloads further down.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.applovin.sdk.AppLovinSdk;
import com.little.bird.evolution.gp.R;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;
import com.obraren.sceneadsdk.ad.mediation.adapter.AdListener;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.base.beans.wx.UserLoginResult;
import com.obraren.sceneadsdk.base.net.NetUtils;
import com.obraren.sceneadsdk.base.util.device.AppInfo;
import com.obraren.sceneadsdk.base.util.device.DeviceInfo;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.util.prefs.PreferenceHelper;
import com.android.encode.encode24.EncodeUtils;
import com.obraren.sceneadsdk.support.functions.FunctionCoin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.cocos2dx.javascript.BaseConfig;
import org.cocos2dx.javascript.UnityPlayerApplication;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ObraRenUnityHelper {
    /**
     * Set by each playAd call and read by the single shared ad listener, so every ad event, from
     * whichever loader, is reported under the functionName of the most recent playAd call.
     */
    private static String adCallIdentifier = "";
    public static UserLoginResult userLoginData;
    /**
     * When true, playAd shows nothing and reports playFinish followed by close, as if the ad had
     * been watched.
     */
    public static boolean isSkipAd = false;
    /**
     * The loaders are built in PreLoadAd after a successful login and stay null before that. A
     * later login builds new loaders and replaces these.
     */
    private static ObraRenAdLoader rewardedAds;
    private static ObraRenAdLoader rewardedAds2;
    private static ObraRenAdLoader interstitialAds;
    private static ObraRenNativeAdLoader nativeAdLoader;

    private static String TAG = "ObraRenUnityHelper";

    public static String getAdId() {
        return UnityPlayerApplication.GetAdId();
    }

    public static void getLanguagesAndCountry(String functionName) {
        // Locale.toString uses underscores, so en_US becomes "en-US" before it is passed back
        // through the callback.
        String language = Locale.getDefault().toString().replace('_', '-');
        unityCallBack(functionName, language);
    }


    /**
     * functionName is not used; the value is returned directly rather than sent through the
     * callback.
     */
    public static int getVersionCode(String functionName) {
        return getVersionCode(Cocos2dxActivity.getContext());
    }

    /**
     * Returns false for a null or empty name, and also when PackageManager throws
     * NameNotFoundException, which leaves packageInfo null.
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty())
            return false;

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return packageInfo != null;
    }

    public static void sdkInit(String wxAppId, String functionName) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginAgain(functionName);
            }
        });
    }

    public static void loginAgain(final String functionName) {
        // A null result from SdkConfig.login reports "0"; any non-null result goes on to
        // loginSuccess, which reports either "1|..." or "0".
        SdkConfig.login(userLoginResult -> {
            if (userLoginResult != null) {
                loginSuccess(userLoginResult, functionName);
            } else {
                unityCallBack(functionName, "0");
            }
        });
    }


    /**
     * Reports "1|<user JSON>|<signed params JSON>". The user is serialized with fastjson, and the
     * params are the SDK's common request params plus timestamp, userId and countryCode. A
     * JSONException while building the params reports "0" and skips PreLoadAd, so no ad loaders
     * exist afterwards.
     */
    private static void loginSuccess(UserLoginResult userLoginResult, String functionName) {
        try {
            userLoginData = userLoginResult;
            String userLoginJson = JSON.toJSONString(userLoginResult);

            JSONObject commonParams = NetUtils.buildCommonParams(UnityPlayerApplication.GetApplication());
            commonParams.put("timestamp", System.currentTimeMillis());
            commonParams.put("userId", userLoginResult.getAccountDto().getUserId());
            commonParams.put("countryCode", userLoginResult.getAccountDto().getCountryCode());


            // The signature covers only the fields put before this line; anything added to
            // commonParams afterwards is not signed.
            commonParams.put("signature", EncodeUtils.generateSign(commonParams));


            unityCallBack(functionName, String.format("1|%s|%s", userLoginJson, commonParams.toString()));

            // The loaders need the login to have finished, so preloading runs only here, after the
            // success callback has been sent.
            PreLoadAd();

        } catch (JSONException e) {
            unityCallBack(functionName, "0");
        }

    }

    private static void PreLoadAd() {

        // One instance serves every loader. Each event is forwarded as a fixed keyword (loadFail,
        // click, willShow, willShowFail, loadShow, playFinish, rewardFinish, close) under the
        // shared adCallIdentifier. onLoaded and onHidden report nothing.
        class MyAdListener implements AdListener {
            /**
             * new Handler() binds to the Looper of the thread that runs PreLoadAd and throws on a
             * thread that has none. The delayed close below is posted to that thread.
             */
            final Handler handler = new Handler();

            @Override
            public void onLoaded() {
            }

            @Override
            public void onLoadFail(int errorCode, String errorMessage) {
                unityCallBack(adCallIdentifier, "loadFail");

            }

            @Override
            public void onHidden() {
            }

            @Override
            public void onClick() {
                unityCallBack(adCallIdentifier, "click");

            }

            @Override
            public void onWillShow() {
                unityCallBack(adCallIdentifier, "willShow");

            }

            @Override
            public void onWillShowFail(int errorCode, String errorMessage) {
                unityCallBack(adCallIdentifier, "willShowFail");
            }

            @Override
            public void onLoadShow(MediationAdapter mediationAdapter) {
                unityCallBack(adCallIdentifier, "loadShow");

            }

            @Override
            public void onPlayFinish() {
                unityCallBack(adCallIdentifier, "playFinish");

            }

            @Override
            public void onRewardFinish() {
                unityCallBack(adCallIdentifier, "rewardFinish");

            }

            @Override
            public void onClose() {
                // close is sent 300 ms after the ad closes. Any playAd call made within that
                // window changes adCallIdentifier, and the close is then reported under the new
                // name.
                handler.postDelayed(() -> unityCallBack(adCallIdentifier, "close"), 300);

            }
        }

        // 所有广告共用同一个监听器
        MyAdListener adListener = new MyAdListener();

        Activity activity = (Activity) Cocos2dxActivity.getContext();
        rewardedAds = new ObraRenAdLoader(
                activity,
                BaseConfig.rewardUnitId,
                MediationAdapter.AdType.Rewarded,
                adListener
        );
        rewardedAds.PreLoad();

        // The second rewarded loader and the native loader exist only when their unit IDs are
        // non-empty, so they can stay null. The first rewarded loader and the interstitial loader
        // are always built.
        if (!BaseConfig.rewardUnitId2.isEmpty()) {
            rewardedAds2 = new ObraRenAdLoader(
                    activity,
                    BaseConfig.rewardUnitId2,
                    MediationAdapter.AdType.Rewarded,
                    adListener
            );
            rewardedAds2.PreLoad();
        }

        interstitialAds = new ObraRenAdLoader(
                activity,
                BaseConfig.interUnitId,
                MediationAdapter.AdType.Interstitial,
                adListener
        );
        interstitialAds.PreLoad();

        if (!BaseConfig.nativeUnitId.isEmpty()) {
            nativeAdLoader = new ObraRenNativeAdLoader(activity, BaseConfig.nativeUnitId);
        }


    }

    public static void playAd(String adName, String adId, String adType, String alwaysShow, String functionName) {
        // adName is dropped, and functionName becomes the adCallIdentifier of the Activity
        // overload.
        playAd((Activity) Cocos2dxActivity.getContext(), adId, adType, alwaysShow, functionName);
    }

    public static void HideNativeAd(String hide) {
        if (nativeAdLoader != null) {
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other
            // string, including null, gives false.
            nativeAdLoader.hideAd(Boolean.parseBoolean(hide));
        }
    }

    public static void ShowNativeAd(String adName, String functionName) {
        if (showNativeAd(adName)) {
            unityCallBack(functionName, "1");

        } else {
            unityCallBack(functionName, "0");
        }
    }

    public static void ShowAdWithMarginTop(String adName, String marginTop, String functionName) {
        if (showAdWithMarginTop(adName, marginTop)) {
            unityCallBack(functionName, "1");
        } else {
            unityCallBack(functionName, "0");
        }
    }

    public static void composeEmail(String addresses, String email, String subject, String content) {
        // The email argument becomes the recipient and addresses is not passed on.
        composeEmail(Cocos2dxActivity.getContext(), email, subject, content);
    }

    public static void copyToClipBoard(String address, String text) {
        copyToClipBoard(Cocos2dxActivity.getContext(), text);
    }

    public static void initApplovinMax(String functionName) {
        initApplovinMax(Cocos2dxActivity.getContext());
    }

    public static void showMediationDebugger(String functionName) {
        showMediationDebugger(Cocos2dxActivity.getContext());
    }


    public static void reportAFEvent(String title, String valuesJson, String event) {
        reportAFEvent(Cocos2dxActivity.getContext(), valuesJson, event);

    }

    public static void openGame(String uri, String packageName, String className, String url, String functionName) {
        openGame((Activity) Cocos2dxActivity.getContext(), packageName, className, url, functionName);

    }

    public static void showBanner() {
    }

    public static void hideBanner() {
    }


    public static void openWithdraw(String coinType, String userId, String functionName) {
        openWithdraw(Cocos2dxActivity.getContext(), userId, functionName);

    }

    public static void openLazada(String callBack, String referrer, String url) {
        openLazada((Activity) Cocos2dxActivity.getContext(), referrer, url);
    }

    /**
     * Returns the build flags as a JSON string, or "" if JSONException is thrown while building
     * it.
     */
    public static String getBaseConfig() {

        JSONObject config = new JSONObject();
        try {
            config.put("isDebug", BaseConfig.isDebug);
            config.put("channel", BaseConfig.channel);
            config.put("cversion", BaseConfig.cversion);
            config.put("prdid", BaseConfig.prdid);
            config.put("isOpenLog", BaseConfig.isOpenLog);
            return config.toString();
        } catch (JSONException e) {

        }
        return "";
    }


    public static void reportEvent(String eventName, String data, String functionName) {
        try {
            // The data string must parse as a JSON object. If it does not, trackEvent is not
            // called and "0" is reported.
            SdkConfig.trackEvent(eventName, new JSONObject(data));
            unityCallBack(functionName, "1");
        } catch (JSONException e) {
            unityCallBack(functionName, "0");
        }
    }

    public static void reportUserProfile(String data, String functionName) {
        try {
            SdkConfig.setUserProfile(new JSONObject(data));
            unityCallBack(functionName, "1");
        } catch (JSONException e) {
            unityCallBack(functionName, "0");
        }
    }

    public static void generateCoinSysCode(String coinType, String functionName) {
        FunctionCoin.getCoinConfig(
                coinType,
                coinConfig -> unityCallBack(functionName, String.format("1|%s", JSON.toJSONString(coinConfig))),
                o -> unityCallBack(functionName, "0")
        );
    }

    public static void getUserCoinInfoSysCode(String coinType, String sysCode, String functionName) {
        // sysCode is parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException to the caller before any request is made.
        FunctionCoin.generateCoin(coinType,
                Integer.parseInt(sysCode),
                coinConfig -> unityCallBack(functionName, String.format("1|%s", JSON.toJSONString(coinConfig))),
                o -> unityCallBack(functionName, "0")
        );
    }

    public static void getCoinConfigList(String functionName) {
        FunctionCoin.getCoinConfigList(
                coinConfigList -> unityCallBack(functionName, String.format("1|%s", JSON.toJSONString(coinConfigList))),
                o -> unityCallBack(functionName, "0")
        );
    }


    public static void addUserScore(String coinType, String coinCount, String sysCode, String key, String functionName) {
        // coinCount is parsed as an int and key as a double, and either can throw
        // NumberFormatException. sysCode is not passed to addCoin.
        FunctionCoin.addCoin(
                coinType,
                Integer.parseInt(coinCount),
                Double.parseDouble(key),
                operateCoinInfo -> unityCallBack(functionName, String.format("1|%s", JSON.toJSONString(operateCoinInfo))),
                commonResp -> unityCallBack(functionName, "0")
        );
    }

    public static void subUserScore(String coinType, String coinCount, String sysCode, String key, String functionName) {
        FunctionCoin.subtractCoin(coinType,
                Integer.parseInt(coinCount),
                Double.parseDouble(key),
                operateCoinInfo -> unityCallBack(functionName, String.format("1|%s", JSON.toJSONString(operateCoinInfo))),
                commonResp -> unityCallBack(functionName, "0")
        );
    }

    public static void getUserCoinInfo(String coinType, String functionName) {
        FunctionCoin.getUserCoinInfo(coinType,
                // 查询成功，获取 userCoinInfo
                userCoinInfo -> unityCallBack(functionName, String.format("1|%s", JSON.toJSONString(userCoinInfo))),
                commonResp -> unityCallBack(functionName, "0")
        );
    }

    private static void unityCallBack(String functionName, String data) {
        Log.d(TAG, String.format("unityCallBack: %s|%s", functionName, data));
        // For functionName "onLogin" and data "0", the pair "onLogin|0" is UTF-8 encoded and then
        // Base64-encoded with NO_WRAP. The result contains no quotes or newlines, so it fits
        // safely inside the quoted string literal of the script.
        CallJS(String.format("cc[\"SDKGaming\"].SDKCallBack(\"%s\")",
                Base64.encodeToString(String.format("%s|%s", functionName, data).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)), true);
    }


    /**
     * evalString always runs on the GL thread. With runOnUIThread set, the task first hops to the
     * UI thread and is queued to the GL thread from there; otherwise it is queued directly from
     * the calling thread.
     */
    public static void CallJS(String script, boolean runOnUIThread) {
        //处理回调数据
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

        Runnable runClosure = new Runnable() {
            public void run() {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    }
                });
            }
        };
        if (runOnUIThread) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runClosure.run();
                }
            });
        } else {
            runClosure.run();
        }
    }

    /**
     * 分享
     * value 为 JSON，读取 OneLinkId_Android、inviteCode、ShareContent，
     * 拼接 app.adjust.com 邀请链接后分享文本
     */
    public static void share(String type, String value, String funcName) {
        share((Activity) Cocos2dxActivity.getContext(), value, funcName);
    }

    public static void share(Activity activity, String value, String functionName) {
        try {
            JSONObject shareInfo = new JSONObject(value);
            String appToken = shareInfo.optString("OneLinkId_Android");

            String inviteCode = shareInfo.optString("inviteCode");
            String shareContent = shareInfo.optString("ShareContent");
            // For inviteCode "ABC" the label is the URL-encoded JSON
            // {"inviteCode":"ABC","inviteType":2}, which is
            // %7B%22inviteCode%22%3A%22ABC%22%2C%22inviteType%22%3A2%7D. Missing keys become ""
            // through optString.
            String shareUrl = String.format("https://app.adjust.com/%s?label=%s",
                    appToken,
                    URLEncoder.encode(String.format("{\"inviteCode\":\"%s\",\"inviteType\":2}", inviteCode), "UTF-8")
            );

            String sendText = String.format("%s\n%s", shareContent, shareUrl);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, sendText);
            activity.startActivity(Intent.createChooser(sendIntent, ""));
            unityCallBack(functionName, "1");
        } catch (Exception e) {
            unityCallBack(functionName, "0");
        }

    }


    public static void openRateGuide() {


    }


    public static void initApplovinMax(Context context) {


    }


    public static void playAd(Activity activity, String adId, String adType, String alwaysShow, String adCallIdentifier) {

        // If the SDK is not initialized, the call reports loadFail without changing
        // adCallIdentifier.
        if (!SdkConfig.isInitialized()) {
            unityCallBack(adCallIdentifier, "loadFail");
            return;
        }
        ObraRenUnityHelper.adCallIdentifier = adCallIdentifier;
        if (isSkipAd) {
            unityCallBack(adCallIdentifier, "playFinish");
            // adCallIdentifier was assigned just above, so both callbacks go to the same caller.
            unityCallBack(ObraRenUnityHelper.adCallIdentifier, "close");
            return;
        }

        // adType "0" selects a rewarded ad and "1" an interstitial. Any other value, or an ad type
        // whose loader the login has not built yet, reports loadFail; a null adType throws.
        if (adType.equals("0") && rewardedAds != null) {

            ObraRenAdLoader adLoader = rewardedAds;
            // Prefers the first rewarded loader when it is ready and falls back to the second one.
            // When neither is ready, the first loader is still asked to play, and the second one
            // is asked to preload for a later call.
            if (adLoader.isReady()) {
                adLoader.playAd(adId);
            } else if (rewardedAds2 != null && rewardedAds2.isReady()) {
                rewardedAds2.playAd(adId);
            } else {
                adLoader.playAd(adId);
                ObraRenAdLoader adLoader2 = rewardedAds2;
                if (adLoader2 != null) {
                    adLoader2.PreLoad();
                }
            }

        } else if (adType.equals("1") && interstitialAds != null) {

            interstitialAds.playAd(adId);

        } else {
            unityCallBack(adCallIdentifier, "loadFail");
        }


    }

    public static void reportAFEvent(Context context, String eventVal, String eventName) {


    }

    public static int getVersionCode(Context context) {
        // Reads the version code of this app's own package through the SDK's AppInfo helper.
        return AppInfo.getVersionCode(context, context.getPackageName());
    }

    public static boolean showNativeAd(String adName) {
        if (nativeAdLoader != null) {
            return nativeAdLoader.showAd(adName);
        }
        return false;
    }

    public static boolean showAdWithMarginTop(String adName, String marginTop) {
        if (nativeAdLoader != null) {
            // marginTop must be an integer string. It is parsed only when the native loader
            // exists, so a bad value throws only in that case.
            return nativeAdLoader.showAdWithMarginTop(adName, Integer.parseInt(marginTop));
        }
        return false;
    }

    public static void composeEmail(Context context, String addresses, String subject, String content) {
        // Without a user ID no email is composed and nothing is reported.
        String userId = ServiceLocator.locate(IUserService.class).getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // Prefixes the body with a header, for example "[AppName] [1.2.3] [ID:42]", then a
        // separator line, then the user's text.
        content = String.format("[%s] [%s] [ID:%s] \r\n%s\r\n %s\r\n", context.getString(R.string.app_name), AppInfo.getVersionName(context, context.getPackageName()), userId, "______________________", content);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // Subject and body are encoded with Uri.encode, but addresses is inserted into the mailto
        // URI as given.
        intent.setData(Uri.parse("mailto:" + addresses + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(content)));
        context.startActivity(Intent.createChooser(intent, ""));
    }


    public static void copyToClipBoard(Context context, String text) {
        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("Label", text);
        myClipboard.setPrimaryClip(myClip);
    }

    public static void showMediationDebugger(Context context) {
        AppLovinSdk.getInstance(context).showMediationDebugger();
    }

    public static void openGame(Activity activity, String packageName, String className, String url, String functionName) {
        try {
            // Starts the named component explicitly. Any failure, such as the app not being
            // installed, opens url in a viewer and reports "0" instead. If that second start also
            // throws, the exception propagates and no callback is sent.
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(packageName, className));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            unityCallBack(functionName, "1");
        } catch (Exception e) {
            Uri uri = Uri.parse(url);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            unityCallBack(functionName, "0");
        }
    }

    public static void openWithdraw(Context context, String userId, String functionName) {

        // "1" is reported only when the withdraw launcher invokes its callback. No "0" path exists
        // here.
        FunctionCoin.launchWithDrawActivity(
                context,
                userId,
                () -> unityCallBack(functionName, "1")
        );
    }

    public static float getFirstAdEcpm(Context context) {
        // Reads a float saved by the SDK under key_first_ad_ecpm in the "scenesdkother"
        // preferences file.
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, "scenesdkother");
        return preferenceHelper.getFloat("key_first_ad_ecpm");
    }

    public static String getLazadaMacro(Context context, String clickId, String string) {
        // Builds a query fragment that starts with "&" so it can be appended to an existing URL.
        // The string argument fills both rta_event_id and channel_clickid, and adtype is always
        // 10. Only model and brand are trimmed and URL-encoded; the other values are inserted as
        // they are.
        return String.format(
                Locale.getDefault(),
                "&rta_token=%s&rta_event_id=%s&os=%s&device_model=%s&device_make=%s&bundle_id=%s"
                        + "&gps_adid=%s&android_id=%s&channel_clickid=%s&adtype=%d&sub_id1=%s",

                clickId,
                string,

                "Android",
                URLEncoder.encode(Build.MODEL.trim()),
                URLEncoder.encode(Build.BRAND.trim()),
                context.getPackageName(),

                UnityPlayerApplication.GetAdId(),
                DeviceInfo.getAndroidId(context),
                string,
                10,

                // sub_id
                ServiceLocator.locate(IUserService.class).getUserId()
        );
    }

    public static void openLazada(Activity activity, String referrer, String url) {

        // Tries the referrer URI first and falls back to url only if starting it throws. A failure
        // of the fallback propagates to the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(referrer));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

}
