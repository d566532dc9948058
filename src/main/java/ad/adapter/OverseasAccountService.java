/*
 * Wraps HTTP calls to the overseas account backend. Login and the two check probes send through
 * OkHttpRequester and return the URL they used. User info, the digital union ID update and the
 * conversion upload go through the inherited request builder as POSTs. Every call reports its
 * outcome only through the success and error listeners passed in.
 */
package ad.adapter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.NetApiBase;
import com.obraren.sceneadsdk.base.net.NetUtils;
import com.obraren.sceneadsdk.base.net.OkHttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public class OverseasAccountService extends NetApiBase {

    /**
     * Protected, so instances come from this package or from subclasses. The context goes to
     * NetApiBase, and the send calls use its context field.
     */
    protected OverseasAccountService(Context context) {
        super(context);
    }

    @Override
    protected String getPath() {
        // Service name given to the base class. The two check methods build their URLs without it.
        return "overseas_account_service";
    }

    /**
     * 请求登陆
     *
     */
    public String requestLogin(JSONObject object,
                         Response.Listener<JSONObject> onResponse, Response.ErrorListener onError) {
        // Unlike the builder-based calls, login sends the caller's object through OkHttpRequester
        // and returns the URL it built.
        String url = buildUrl("/extra/login");
        OkHttpRequester.send(context, url, object, onResponse, onError);
        return url;
    }

    /**
     * 获取用户信息
     *
     */
    public void requestUserInfo(Response.Listener<JSONObject> onResponse, Response.ErrorListener onError) {
        // Posts with a null JSON body. The response and any error go straight to the given
        // listeners.
        newRequestBuilder()
                .url(buildUrl("/api/account/getUserInfo"))
                .json(null)
                .success(onResponse)
                .fail(onError)
                .method(Request.Method.POST)
                .build()
                .request();

    }

    /**
     * 更新digitalId
     *
     */
    public void updateDigitalUnionId(String digitalUnionId, Response.Listener<JSONObject> onResponse, Response.ErrorListener onError) {
        JSONObject body = new JSONObject();
        try {
            body.put("digitalUnionId", digitalUnionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        newRequestBuilder()
                .url(buildUrl("/api/account/updateFields"))
                .json(body)
                .success(onResponse)
                .fail(onError)
                .method(Request.Method.POST)
                .build()
                .request();
    }

    /**
     * 请求 overseas_blank_service 的 /check 接口
     */
    public String checkOverseasAws(Response.Listener<JSONObject> onResponse, Response.ErrorListener onError) {
        // Uses a fixed host and service name. This method and checkOverseasSg differ only in host,
        // and neither sends a body.
        String url = NetUtils.buildUrl("https://api-a.example/", "overseas_blank_service", "/check");
        OkHttpRequester.send(context, url, null, onResponse, onError);
        return url;
    }

    /**
     * 上传转化信息
     */
    public void uploadConversionInfo(String conversionInfo, Response.Listener<JSONObject> onResponse, Response.ErrorListener onError) {
        JSONObject body = new JSONObject();
        try {
            body.put("conversionInfo", conversionInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same POST pattern as updateDigitalUnionId, with conversionInfo as the single field.
        newRequestBuilder()
                .url(buildUrl("/api/appsflyer/uploadTransformInfo"))
                .json(body)
                .success(onResponse)
                .fail(onError)
                .method(Request.Method.POST)
                .build()
                .request();
    }

    /**
     * 请求 overseas_blank_service 的 /check 接口
     */
    public String checkOverseasSg(Response.Listener<JSONObject> onResponse, Response.ErrorListener onError) {
        String url = NetUtils.buildUrl("https://api-b.example/", "overseas_blank_service", "/check");
        OkHttpRequester.send(context, url, null, onResponse, onError);
        return url;
    }

}
