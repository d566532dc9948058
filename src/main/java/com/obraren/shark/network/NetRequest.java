/*
 * Runs one asynchronous POST described by a RequestBuilder and reports the outcome through its
 * listeners. execute builds the request via RequestFactory and enqueues it on the shared client.
 * The OkHttp callback thread then reads the body, decrypts it if flagged, and compares its code
 * with the success code. A match is deserialized into ApiResponse for the success listener; any
 * failure becomes a SharkRespError for the error listener, so listeners run on that thread rather
 * than the caller's.
 */
package com.obraren.shark.network;

import androidx.annotation.NonNull;

import com.android.encode.encode24.AESUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obraren.shark.R;
import com.obraren.shark.SharkLog;
import com.obraren.shark.ad.SharkSdk;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class NetRequest<T> {

    private final String tag = "NetRequest";
    /**
     * Single source of url, data, listeners and flags for the whole request.
     */
    private final RequestBuilder<T> builder;

    public NetRequest(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    /**
     * Transport, status and parse failures all come through here and reach the error listener with
     * code -1 and the exception message.
     */
    private void notifyError(NetException e) {
        SharkRespError sharkRespError = SharkRespError.fromException(e);
        notifyResult(sharkRespError);
    }

    /**
     * In debug mode logs the request and the error message, falling back to a generic
     * network-error string when error is null; without an error listener nothing further happens.
     */
    private void notifyResult(SharkRespError error) {
        if (SharkSdk.isDebug()) {
            SharkLog.logVerbose(tag, "============================");
            SharkLog.logVerbose(tag, "RequestUrl:" + builder.getUrl());
            SharkLog.logVerbose(tag, "RequestData:" + builder.getData());
            String result = error != null ? error.getMessage() : StringUtils.getString(R.string.sceneAdSdk_net_work_error);
            SharkLog.logVerbose(tag, "Response:" + result);
            SharkLog.logVerbose(tag, "============================");
        }
        ErrorListener errorListener = builder.getErrorListener();
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    /**
     * Decrypts only when the builder is marked encrypted, then reads code: with the default
     * success code 0, {"code":0,...} goes to parseSuccess, while {"code":5,"msg":"x"} becomes
     * SharkRespError(5, "x"). A missing code reads as 0 through optInt.
     */
    private void parseBody(String body) {
        try {
            String data = body;
            if (builder.isEncrypted()) {
                data = AESUtils.decrypt(body);
            }
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code == builder.getSuccessCode()) {
                parseSuccess(data);
            } else {
                notifyResult(new SharkRespError(code, jsonObject.optString("msg")));
            }
        } catch (Exception e) {
            notifyError(new NetException(e.getMessage()));
        }
    }

    /**
     * A null body is reported before the status is checked. A non-2xx response is reported and its
     * body closed unread.
     */
    private void handleResponse(Response response) {
        ResponseBody body = response.body();
        if (body != null) {
            if (!response.isSuccessful()) {
                // Closing releases the connection, since this path never reads the body.
                body.close();
                notifyError(new NetException("code is in [200..300)"));
                return;
            }
            try {
                // string() reads the whole body into memory and closes it.
                String bodyString = body.string();
                parseBody(bodyString);
            } catch (IOException e) {
                notifyError(new NetException("body string error"));
            }
        } else {
            notifyError(new NetException("body is null"));
        }
    }

    @SuppressWarnings("unchecked")
    private void parseSuccess(String data) {
        final Type type = new TypeToken<ApiResponse<T>>() {
        }.getType();
        try {
            if (SharkLog.isDebugEnabled()) {
                SharkLog.logVerbose(tag, "============================");
                SharkLog.logVerbose(tag, "RequestUrl:" + builder.getUrl());
                SharkLog.logVerbose(tag, "RequestData:" + builder.getData());
                SharkLog.logVerbose(tag, "Response:" + (data != null ? data : ""));
                SharkLog.logVerbose(tag, "============================");
            }
            // The cast is unchecked because getAdapter on this TypeToken returns an adapter
            // without the generic type.
            ApiResponse<T> body = (ApiResponse<T>) new Gson().getAdapter(TypeToken.get(type)).fromJson(data);
            if (builder.getSuccessListener() != null) {
                builder.getSuccessListener().onSuccess(body);
            }
        } catch (IOException e) {
            notifyError(new NetException("解析失败"));
        }
    }

    /**
     * Returns at once and delivers the result later through the builder's listeners; each call
     * enqueues a new call, so executing twice sends two requests.
     */
    public void execute() {
        Request request = RequestFactory.newRequest(builder.getUrl(), builder.getData());
        if (SharkLog.isDebugEnabled()) {
            SharkLog.logVerbose(tag, "RequestUrl:" + builder.getUrl() + "，start request");
        }
        HttpClientHolder.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Connection failures, timeouts and cancellations land here with the IOException's
                // message.
                notifyError(new NetException(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                handleResponse(response);
            }
        });

    }

    /**
     * Fluent holder of request settings; each setter returns the builder so calls chain.
     */
    public static class RequestBuilder<T> {

        private String url;

        private JSONObject data;

        private ErrorListener errorListener;

        private SuccessListener<T> successListener;

        /**
         * Reply code treated as success, initialized to 0.
         */
        private int successCode = 0;

        /**
         * When true, parseBody decrypts the reply before parsing.
         */
        private boolean encrypted;

        public RequestBuilder<T> setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public RequestBuilder<T> setSuccessListener(SuccessListener<T> successListener) {
            this.successListener = successListener;
            return this;
        }

        public RequestBuilder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder<T> setData(JSONObject data) {
            this.data = data;
            return this;
        }

        public ErrorListener getErrorListener() {
            return errorListener;
        }

        public JSONObject getData() {
            return data;
        }

        public String getUrl() {
            return url;
        }

        public int getSuccessCode() {
            return successCode;
        }

        public SuccessListener<T> getSuccessListener() {
            return successListener;
        }

        public boolean isEncrypted() {
            return encrypted;
        }

    }


    /**
     * Receives the parsed envelope, called only when the reply's code equals the success code.
     */
    public interface SuccessListener<T> {
        void onSuccess(ApiResponse<T> apiResponse);
    }

    /**
     * Receives every failure: transport errors, non-2xx statuses, null or unreadable bodies, parse
     * errors, and replies whose code differs from the success code.
     */
    public interface ErrorListener {
        void onError(SharkRespError sharkRespError);
    }
}
