/*
 * Runs a single POST asynchronously on its own OkHttp client, which resolves names through
 * HttpDnsResolver. A failed call is retried up to the builder's retry count. The body is then
 * read, AES-decrypted if the request was encrypted, parsed as JSON and routed by its "code" field
 * to the builder's success or failure callback. Both callbacks run on OkHttp's callback thread,
 * not the main thread. The retry counter lives in this object, so one instance serves one request.
 */
package com.obraren.surfing.base.network;

import android.content.Context;

import com.android.encode.encode24.AESUtils;
import com.obraren.surfing.AdUtils;
import com.obraren.surfing.R;
import com.obraren.surfing.SurfingLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest {

    private final String tag = "NetRequest";

    private int retryCount;
    private OkHttpClient client;
    private RequestBuilder config;

    public NetRequest(Context context, RequestBuilder config) {
        this.config = config;
        // The retry count is copied once at construction, so it is consumed per NetRequest and
        // later builder changes have no effect.
        retryCount = config.getRetryCount();

        //添加dns解析
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dns(HttpDnsResolver.getInstance(context.getApplicationContext()));
        client = builder.build();
    }

    private void handleResponse(String response) {
        try {
            //解密响应信息
            if (config.isEncrypt()) {
                response = AESUtils.decrypt(response);
            }
            JSONObject responseJson = new JSONObject(response);
            // has() is needed because optInt returns 0 for a missing key, which would otherwise
            // match the default success code of 0. So {"code":0,…} succeeds, while {"code":1} or a
            // body with no code goes to deliverFailure with the whole JSON.
            if (responseJson.has("code") && responseJson.optInt("code") == config.getSuccessCode()) {
                deliverSuccess(responseJson);
            } else {
                deliverFailure(responseJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            deliverFailure(null);
        } catch (Exception e) {
            e.printStackTrace();
            deliverFailure(null);
        }
    }

    /**
     * The failure callback always receives a non-null object: a null input is replaced by {"msg":
     * <network error text>}.
     */
    private void deliverFailure(JSONObject responseJson) {
        try {
            String msg;
            if (responseJson != null) {
                msg = responseJson.toString();
            } else {
                msg = AdUtils.getString(R.string.SurfingAdSdk_net_work_error);
            }
            SurfingLog.logVerbose(tag, "Response:" + msg);
            SurfingLog.logVerbose(tag, "============================");
            FailureCallback failureCallback = config.getFailureCallback();
            if (failureCallback != null) {
                if (responseJson == null) {
                    responseJson = new JSONObject();
                    responseJson.put("msg", AdUtils.getString(R.string.SurfingAdSdk_net_work_error));
                }
                failureCallback.onFailure(responseJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调成功
     */
    private void deliverSuccess(JSONObject responseJson) throws JSONException {
        // Without a success callback the parsed response is dropped after logging.
        SurfingLog.logVerbose(tag, "Response:" + (responseJson != null ? responseJson.toString() : ""));
        SurfingLog.logVerbose(tag, "============================");
        SuccessCallback successCallback = config.getSuccessCallback();
        if (successCallback != null) {
            successCallback.onSuccess(responseJson);
        }
    }


    /**
     * 执行网络请求
     */
    public void execute(Request request) {
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //网络请求失败，需要重试
                        if (retryCount <= 0) {
                            e.printStackTrace();
                            deliverFailure(null);
                        } else {
                            SurfingLog.logVerbose(tag, AdUtils.getString(R.string.SurfingAdSdk_net_work_retry) + retryCount);
                            retryCount--;
                            // The same Request object is reused, and newCall wraps it in a fresh
                            // Call for each attempt.
                            execute(request);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx status goes through the same retry path as a network error,
                        // and the response is closed first so its connection is released.
                        if (!response.isSuccessful()) {
                            response.close();
                            onFailure(call, new IOException("Unexpected code " + response));
                            return;
                        }
                        DataInputStream dataInputStream;
                        dataInputStream = new DataInputStream(response.body().byteStream());
                        byte[] bytes = new byte[1024 * 4];
                        int len;
                        // Decoded once at the end, so no character is split between reads.
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        try {
                            while ((len = dataInputStream.read(bytes)) != -1) {
                                body.write(bytes, 0, len);
                            }
                        } catch (IOException e) {
                            // A broken read is retried or reported like a failed call.
                            onFailure(call, e);
                            return;
                        } finally {
                            // finally closes the response on both the success path and the early
                            // return in the catch.
                            response.close();
                        }
                        // The bytes are decoded as UTF-8 whatever charset the response declares.
                        handleResponse(body.toString("UTF-8"));
                    }
                });
    }

    public interface SuccessCallback {
        void onSuccess(JSONObject jsonObject);
    }

    public interface FailureCallback {
        void onFailure(JSONObject jsonObject);
    }

    public static class RequestBuilder {
        private String url;
        private JSONObject body;
        private SuccessCallback successCallback;
        private FailureCallback failureCallback;
        /**
         * 0 is the only "code" value treated as success.
         */
        private int successCode = 0;
        //重试次数
        private int retryCount = 0;

        //是否加密请求参数
        private boolean encrypt;

        /**
         * Values of 10 or more are capped at 10; negative values are kept and act like 0, because
         * execute retries only while the count is above zero.
         */
        public RequestBuilder setRetryCount(int retryCount) {
            if (retryCount >= 10) {
                retryCount = 10;
            }
            this.retryCount = retryCount;
            return this;
        }

        public RequestBuilder setFailureCallback(FailureCallback failureCallback) {
            this.failureCallback = failureCallback;
            return this;
        }

        public RequestBuilder setSuccessCallback(SuccessCallback successCallback) {
            this.successCallback = successCallback;

            return this;
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder setBody(JSONObject body) {
            this.body = body;

            return this;
        }

        /**
         * BaseNetRequest.sendRequest overwrites this with its own encrypt argument, so a value set
         * here earlier does not last.
         */
        public RequestBuilder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public FailureCallback getFailureCallback() {
            return failureCallback;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public JSONObject getBody() {
            return body;
        }

        public String getUrl() {
            return url;
        }

        public int getSuccessCode() {
            return successCode;
        }

        public SuccessCallback getSuccessCallback() {
            return successCallback;
        }

        public boolean isEncrypt() {
            return encrypt;
        }
    }

}
