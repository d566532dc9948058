/*
 * Static entry points that forward each coin call, with the caller's success and error listeners,
 * unchanged to the CoinManager singleton. The only call that adds data of its own is addCoin,
 * which attaches a session id read from AdEventRecorder at call time. The withdraw launcher needs
 * no server call: it builds a page URL from NetUtils.getWebUrl, wraps it in a JSON launch
 * description and hands that to LaunchHandler.
 */
package com.obraren.sceneadsdk.support.functions;

import android.content.Context;
import android.net.Uri;

import com.obraren.sceneadsdk.ad.mediation.record.AdEventRecorder;
import com.obraren.sceneadsdk.adcore.core.launcher.LaunchHandler;
import com.obraren.sceneadsdk.base.net.NetUtils;
import com.obraren.sceneadsdk.support.functions.coin.bean.CoinConfig;
import com.obraren.sceneadsdk.support.functions.coin.bean.OperateCoinInfo;
import com.obraren.sceneadsdk.support.functions.coin.bean.UserCoinInfo;
import com.obraren.sceneadsdk.support.functions.common.CallBackErrorListener;
import com.obraren.sceneadsdk.support.functions.common.CallBackListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import coin.service.CoinManager;

/**
 * The coin functions the game calls: each goes to the coin server through CoinManager, and the
 * withdraw page opens through the web route.
 */
public class FunctionCoin {

    public static void getCoinConfigList(CallBackListener<List<CoinConfig>> callBackListener, CallBackErrorListener errorListener) {
        CoinManager.getInstance().getCoinConfigList(callBackListener, errorListener);
    }

    public static void getCoinConfig(String sysCode, CallBackListener<CoinConfig> callBackListener, CallBackErrorListener errorListener) {
        CoinManager.getInstance().getCoinConfig(sysCode, callBackListener, errorListener);
    }

    public static void generateCoin(String sysCode, int coinCode, CallBackListener<CoinConfig> callBackListener, CallBackErrorListener errorListener) {
        CoinManager.getInstance().generateCoin(sysCode, coinCode, callBackListener, errorListener);
    }

    /**
     * Sends the session of the rewarded ad shown last, so that its platform and eCPM go with the
     * coins it earned.
     */
    public static void addCoin(String sysCode, int coinCode, Double coinCount, CallBackListener<OperateCoinInfo> callBackListener, CallBackErrorListener errorListener) {
        // The session is read when addCoin runs, so it is whatever AdEventRecorder holds for the
        // last rewarded ad at that moment.
        String sessionId = AdEventRecorder.getInstance().getLastRewardedSession();
        CoinManager.getInstance().addCoin(sysCode, coinCode, coinCount, sessionId, callBackListener, errorListener);
    }

    public static void subtractCoin(String sysCode, int coinCode, Double coinCount, CallBackListener<OperateCoinInfo> callBackListener, CallBackErrorListener errorListener) {
        CoinManager.getInstance().subtractCoin(sysCode, coinCode, coinCount, callBackListener, errorListener);
    }

    public static void getUserCoinInfo(String sysCode, CallBackListener<UserCoinInfo> callBackListener, CallBackErrorListener errorListener) {
        CoinManager.getInstance().getUserCoinInfo(sysCode, callBackListener, errorListener);
    }

    /**
     * Opens the user's withdraw page of the web host in CommonWebViewActivity, then calls back.
     */
    public static void launchWithDrawActivity(Context context, String userId, Runnable callback) {
        // appendPath adds a "withdraw" segment after the web host's own path, and
        // appendQueryParameter encodes the user id. For example, a base path /app with userId 7
        // gives /app/withdraw?userId=7.
        String url = Uri.parse(NetUtils.getWebUrl()).buildUpon().appendPath("withdraw")
                .appendQueryParameter("userId", userId).build().toString();
        // put throws JSONException only for a null key or a non-finite number. These literal keys
        // and string or boolean values give neither.
        try {
            JSONObject param = new JSONObject().put("htmlUrl", url).put("controlPageBack", true);
            // LaunchHandler receives one string of the form
            // {"type":"webview","param":{"htmlUrl":...,"controlPageBack":true}}.
            LaunchHandler.launch(context, new JSONObject().put("type", "webview").put("param", param).toString());
        } catch (JSONException ignored) {
        }
        // The callback runs right after the launch request, not when the page closes. It also runs
        // when the JSON step was skipped by the catch.
        if (callback != null) {
            callback.run();
        }
    }
}
