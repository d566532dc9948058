/*
 * Runs coin operations for the SDK user. Each public call is wrapped in runAfterLogin, which makes
 * sure a user id exists (logging in first if needed) and then issues the matching CoinService
 * request. Response JSON is turned into beans with fastjson. Results and VolleyErrors are both
 * handed to TaskExecutor.postToMainThread before the caller's listener, when not null, is invoked.
 * Every operation shares the one CoinService built in the constructor, and getInstance returns a
 * single holder-created instance, though the public constructor lets further instances be made.
 */
package coin.service;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.ad.mediation.data.AdEventData;
import com.obraren.sceneadsdk.ad.mediation.record.AdEventRecorder;
import com.obraren.sceneadsdk.base.beans.wx.UserLoginResult;
import com.obraren.sceneadsdk.base.util.log.Logger;
import com.obraren.sceneadsdk.base.util.thread.TaskExecutor;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.support.functions.coin.bean.CoinConfig;
import com.obraren.sceneadsdk.support.functions.coin.bean.OperateCoinInfo;
import com.obraren.sceneadsdk.support.functions.coin.bean.UserCoinInfo;
import com.obraren.sceneadsdk.support.functions.common.CallBackErrorListener;
import com.obraren.sceneadsdk.support.functions.common.CallBackListener;
import com.obraren.sceneadsdk.support.functions.common.CommonResp;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONObject;

/**
 * 金币功能相关操作
 */
public class CoinManager {


    /**
     * 上报金币数据、获取用户金币数据
     */
    private final CoinService coinService;

    /**
     * Reads SdkConfig.getContext() at construction, so the SDK configuration must already hold a
     * context when getInstance is first called or this constructor is used.
     */
    public CoinManager() {

        coinService = new CoinService(SdkConfig.getContext());
        new CoreService(SdkConfig.getContext());
    }

    /**
     * The holder class is initialized by the JVM on first access, so the instance is built lazily
     * on the first getInstance call and only once, without explicit locking.
     */
    public static CoinManager getInstance(){
        return SingletonHolder.instance;
    }


    //<editor-fold desc="金币列表信息相关">

    /**
     * 获取金币配置列表
     *
     * @param successListener 请求成功回调
     * @param errorListener   请求失败原因回调
     */
    public void getCoinConfigList(CallBackListener<List<CoinConfig>> successListener, CallBackErrorListener errorListener) {
        // The fetch runs at once when a user id is present, otherwise after a login attempt; if no
        // IUserService is registered it never runs and neither listener is called.
        runAfterLogin(() -> fetchCoinConfigList(errorListener, successListener));
    }

    private void fetchCoinConfigList(CallBackErrorListener errorListener, CallBackListener successListener) {
        coinService.fetchCoinConfigList(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Only the "configList" field of the response is parsed, as an array of
                // CoinConfig; other fields of the response are ignored.
                List<CoinConfig> coinConfigs = JSON.parseArray(jsonObject.optString("configList"), CoinConfig.class);
                postSuccess(coinConfigs, successListener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                postError(volleyError, errorListener);
            }
        });
    }

    //</editor-fold>

    //<editor-fold desc="对金币缓存相关">

    /**
     * 生成金币
     *
     * @param callBackListener 请求成功回调
     * @param errorListener    请求失败原因回调
     */
    public void generateCoin(String sysCode, int coinCode, CallBackListener<CoinConfig> callBackListener, CallBackErrorListener errorListener) {
        runAfterLogin(() -> requestGenerateCoin(sysCode, coinCode, errorListener, callBackListener));
    }

    private void requestGenerateCoin(String sysCode, int coinCode, CallBackErrorListener errorListener, CallBackListener callBackListener) {
        coinService.generateCoin(sysCode, coinCode,
                jsonObject -> handleGenerateCoinSuccess(errorListener, callBackListener, jsonObject),
                volleyError -> handleGenerateCoinError(errorListener, volleyError));
    }

    private void handleGenerateCoinError(CallBackErrorListener errorListener, VolleyError volleyError) {
        postError(volleyError, errorListener);
    }

    private void handleGenerateCoinSuccess(CallBackErrorListener errorListener, CallBackListener callBackListener, JSONObject jsonObject) {
        // The whole response object is mapped to CoinConfig, unlike getCoinConfig, which unwraps
        // the nested "coinConfig" field first.
        CoinConfig coinConfig = JSON.parseObject(jsonObject.toString(), CoinConfig.class);
        postSuccess(coinConfig, callBackListener);
    }


    /**
     * 用户消耗金币
     * <br>eg:解锁内容
     *
     * @param callBackListener 请求成功回调
     * @param errorListener    请求失败原因回调
     */
    public void subtractCoin(String sysCode, int coinCode, Double coinCount, CallBackListener<OperateCoinInfo> callBackListener, CallBackErrorListener errorListener) {
        // A null coinCount makes CoinService fail before sending, and that failure still reaches
        // errorListener through postError.
        runAfterLogin(() -> requestSubtractCoin(sysCode, coinCode, coinCount, errorListener, callBackListener));
    }

    private void requestSubtractCoin(String sysCode, int coinCode, Double coinCount, CallBackErrorListener errorListener, CallBackListener callBackListener) {
        coinService.subtractCoin(sysCode, coinCode,coinCount,
                jsonObject -> handleSubtractCoinSuccess(errorListener, callBackListener, jsonObject),
                volleyError -> handleSubtractCoinError(errorListener, volleyError));
    }

    private void handleSubtractCoinError(CallBackErrorListener errorListener, VolleyError volleyError) {
        postError(volleyError, errorListener);
    }

    private void handleSubtractCoinSuccess(CallBackErrorListener errorListener, CallBackListener callBackListener, JSONObject jsonObject) {
        // Subtract and add both answer with an OperateCoinInfo parsed from the full response body.
        OperateCoinInfo operateCoinInfo = JSON.parseObject(jsonObject.toString(), OperateCoinInfo.class);
        postSuccess(operateCoinInfo, callBackListener);
    }

    /**
     * 上报用户获得的金币
     *
     * @param sysCode          系统标识
     * @param coinCode         金币类型
     * @param coinCount        金币数量
     * @param sessionId        用于查找广告埋点数据的 sessionId
     * @param callBackListener 请求成功回调
     * @param errorListener    请求失败原因回调
     */
    public void addCoin(String sysCode, int coinCode, Double coinCount, String sessionId, CallBackListener<OperateCoinInfo> callBackListener, CallBackErrorListener errorListener) {
        runAfterLogin(() -> requestAddCoin(sessionId, sysCode, coinCode, coinCount, errorListener, callBackListener));
    }

    private void requestAddCoin(String sessionId, String sysCode, int coinCode, Double coinCount, CallBackErrorListener errorListener, CallBackListener callBackListener) {
        // Ad event data recorded under sessionId supplies the platform and eCPM that are sent
        // along with the reported coins.
        AdEventData adEventData = AdEventRecorder.getInstance().get(sessionId);
        String platform = null;
        Double ecpm = null;
        if (adEventData != null) {
            //如果session中存在暂存的数据，则将平台，ecpm信息一起上报，并从集合中移除这条session数据
            platform = adEventData.getPlatform();
            ecpm = adEventData.getEcpm();
            // Removing the entry makes it one-shot: a second addCoin with the same sessionId finds
            // nothing and reports without platform or ecpm.
            AdEventRecorder.getInstance().remove(sessionId);
            Logger.debug("coinlog", "获取当前SessionId:" + sessionId + " 对应的埋点数据为：" + adEventData.toString());
        } else {
            Logger.warn("coinlog", "获取当前SessionId:" + sessionId + " 对应的埋点数据为空");
        }

        // platform and ecpm stay null when no event data exists; CoinService then leaves them out
        // of the signed params, and it also leaves out an empty platform string.
        coinService.addCoin(sysCode, coinCode,coinCount,platform,ecpm,
                jsonObject -> handleAddCoinSuccess(errorListener, callBackListener, jsonObject),
                volleyError -> handleAddCoinError(errorListener, volleyError));
    }

    private void handleAddCoinError(CallBackErrorListener errorListener, VolleyError volleyError) {
        postError(volleyError, errorListener);
    }


    private void handleAddCoinSuccess(CallBackErrorListener errorListener, CallBackListener callBackListener, JSONObject jsonObject) {
        OperateCoinInfo operateCoinInfo = JSON.parseObject(jsonObject.toString(), OperateCoinInfo.class);
        postSuccess(operateCoinInfo, callBackListener);
    }

    //</editor-fold>

    //<editor-fold desc="对服务器相关">

    /**
     * 获取金币配置信息
     *
     * @param successListener      请求成功回调
     * @param callBackErrorListener 请求失败原因回调
     */
    public void getCoinConfig(String sysCode, CallBackListener<CoinConfig> successListener, CallBackErrorListener callBackErrorListener) {
        runAfterLogin(() -> requestCoinConfig(sysCode, callBackErrorListener, successListener));
    }

    private void requestCoinConfig(String sysCode,  CallBackErrorListener callBackErrorListener, CallBackListener successListener) {
        coinService.getCoinConfig(sysCode,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A response without a "coinConfig" object goes to the error listener.
                        JSONObject coinConfig = response.optJSONObject("coinConfig");
                        if (coinConfig == null) {
                            postError(new VolleyError("no coinConfig in " + response), callBackErrorListener);
                            return;
                        }
                        // Only the nested object is mapped, so fields beside "coinConfig" in the
                        // response are dropped.
                        CoinConfig data = JSON.parseObject(coinConfig.toString(), CoinConfig.class);
                        postSuccess(data, successListener);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        postError(volleyError, callBackErrorListener);
                    }
                }
        );
    }

    /**
     * 获取用户金币数据
     *
     * @param callBackListener 请求成功回调信息
     * @param errorListener    请求失败原因回调
     */
    public void getUserCoinInfo(String sysCode,CallBackListener<UserCoinInfo> callBackListener, CallBackErrorListener errorListener) {
        runAfterLogin(() -> requestUserCoinInfo(sysCode,errorListener, callBackListener));
    }

    private void requestUserCoinInfo(String sysCode, CallBackErrorListener errorListener, CallBackListener callBackListener) {
        coinService.getUserCoinInfo(sysCode,
                jsonObject -> handleUserCoinInfo(errorListener, callBackListener, jsonObject),
                volleyError -> handleUserCoinInfoError(errorListener, volleyError));
    }

    private void handleUserCoinInfoError(CallBackErrorListener errorListener, VolleyError volleyError) {
        postError(volleyError, errorListener);
    }

    private void handleUserCoinInfo(CallBackErrorListener errorListener, CallBackListener callBackListener, JSONObject jsonObject) {
        // The "userCoin" field is read as text and parsed into UserCoinInfo; the rest of the
        // response is not used.
        UserCoinInfo data = JSON.parseObject(jsonObject.optString("userCoin"), UserCoinInfo.class);
        postSuccess(data, callBackListener);
    }

//</editor-fold>

//<editor-fold desc="辅助方法">

    /**
     * 已有用户 Id 时直接执行，否则先登录，登录结束（无论成功或失败）后执行；没有用户服务时不执行
     */
    private void runAfterLogin(Runnable task) {

        // 获取用户服务
        IUserService userService = ServiceLocator.getService(IUserService.class);
        if (userService != null) {

            // 获取用户Id
            if (userService.getUserId() != null) {

                // 已有用户Id，直接执行
                task.run();

            } else {

                // 没有用户Id，先登录
                userService.loginByAdHead(new JSONObject(), (userLoginResult) -> {
                    runOnLoginSuccess(task, userLoginResult);
                }, (error) -> {
                    runOnLoginError(task, error);
                });

            }
        }

    }

    /**
     * The UserLoginResult is not inspected; the pending coin request runs as soon as login reports
     * success.
     */
    private static void runOnLoginSuccess(Runnable task, UserLoginResult userLoginResult) {
        task.run();
    }

    /**
     * The login error is dropped and the task still runs, so a failed login still sends the coin
     * request.
     */
    private static void runOnLoginError(Runnable task, VolleyError error) {
        task.run();
    }

    private void postSuccess(Object o, CallBackListener callBackListener) {
        // The listener is called from a task given to TaskExecutor.postToMainThread rather than
        // from the network callback itself; a null listener is skipped inside that task.
        TaskExecutor.postToMainThread(() -> notifySuccess(callBackListener, o));
    }

    private void postError( VolleyError volleyError, CallBackErrorListener errorListener) {
        TaskExecutor.postToMainThread(() -> notifyVolleyError(errorListener, volleyError));
    }

    private static void notifySuccess(CallBackListener listener, Object o) {
        if (listener != null) {
            listener.onSuccess(o);
        }
    }

    private static void notifyVolleyError(CallBackErrorListener listener, VolleyError volleyError) {
        if (listener != null) {
            // CommonResp.dealByVolleyError converts the VolleyError into the form that onError
            // receives.
            listener.onError(CommonResp.dealByVolleyError(volleyError));
        }
    }

    //</editor-fold>
    private static class SingletonHolder {
        /**
         * Created during holder class initialization, which the JVM runs once, so all getInstance
         * callers share this object.
         */
        private static final CoinManager instance=new CoinManager();
    }

}
