/*
 * Network client that wraps tracker payloads in a small JSON envelope and sends them through
 * BaseApi's request. Events go as eventName plus params to the event path. User properties go as
 * params to the user-property path, and the set-once variant adds "create": true to that same
 * request. Results reach only the listeners the caller passes in.
 */
package com.obraren.shark.event.sensors;

import android.content.Context;

import com.blankj.utilcode.util.JsonUtils;
import com.obraren.shark.SharkLog;
import com.obraren.shark.network.BaseApi;
import com.obraren.shark.network.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

class SensorsUploadController extends BaseApi {

    public SensorsUploadController(Context context) {
        super(context);
    }

    /**
     * 上报事件
     * @param eventName 事件名称
     * @param properties 事件属性
     * @param successListener  成功回调
     * @param errorListener    失败回调
     */
    public void uploadEvent(String eventName, JSONObject properties, NetRequest.SuccessListener successListener, NetRequest.ErrorListener errorListener){
        // Properties are nested under params; a put failure is printed, and the request still goes
        // out with whatever was added.
        JSONObject object = new JSONObject();
        try {
            object.put("eventName", eventName);
            object.put("params", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The payload is pretty-printed only when debug logging is on, so normal runs skip the
        // formatting work.
        if (SharkLog.isDebugEnabled()){
            // 开启Debug模式 则输出日志
            SharkLog.logDebug("SensorsDataUploadController", JsonUtils.formatJson(object.toString()));
        }

        NetRequest.RequestBuilder builder = new NetRequest.RequestBuilder();
        // The builder carries the URL, payload and both listeners; the sending itself is done by
        // request.
        builder.setUrl(buildApiUrl("/api/shence/uploadEvent"))
                .setData(object);

        builder.setSuccessListener(successListener)
                .setErrorListener(errorListener);

        request(builder);
    }

    /**
     * 上报用户属性
     */
    public void uploadUserProperty(JSONObject properties, NetRequest.SuccessListener successListener, NetRequest.ErrorListener errorListener){
        JSONObject object = new JSONObject();
        try {
            object.put("params", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (SharkLog.isDebugEnabled()){
            // 开启Debug模式 则输出日志
            SharkLog.logDebug("SensorsDataUploadController", JsonUtils.formatJson(object.toString()));
        }

        NetRequest.RequestBuilder builder = new NetRequest.RequestBuilder();
        builder.setUrl(buildApiUrl("/api/shence/uploadUserProperty"))
                .setData(object);

        builder.setSuccessListener(successListener)
                .setErrorListener(errorListener);

        request(builder);
    }

    /**
     * 上报用户属性(一次性)
     */
    public void uploadUserPropertyOnce(JSONObject properties, NetRequest.SuccessListener successListener, NetRequest.ErrorListener errorListener){
        JSONObject object = new JSONObject();
        try {
            // This flag is the only difference from uploadUserProperty, which uses the same path
            // and the same params.
            object.put("create", true);
            object.put("params", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (SharkLog.isDebugEnabled()){
            // 开启Debug模式 则输出日志
            SharkLog.logDebug("SensorsDataUploadController", JsonUtils.formatJson(object.toString()));
        }

        NetRequest.RequestBuilder builder = new NetRequest.RequestBuilder();
        builder.setUrl(buildApiUrl("/api/shence/uploadUserProperty"))
                .setData(object);

        builder.setSuccessListener(successListener)
                .setErrorListener(errorListener);

        request(builder);
    }

    @Override
    protected String getPath() {
        // Service path supplied to BaseApi through this override; the per-call paths above are
        // passed separately to buildApiUrl.
        return "/overseas_shence_service";
    }
}
