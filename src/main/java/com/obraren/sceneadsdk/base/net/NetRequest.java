/*
 * Describes one signed JSON call and sends it through the shared Volley queue. A `Builder`,
 * obtainable only from this package, collects the URL, payload, method and listeners. `request()`
 * then builds the common device/app parameters, adds a timestamp and signature, and sends the
 * whole set as the Authorization header. It wraps the payload as {"data": ...} and queues an
 * `ApiJsonRequest`. Results come back through `onSuccess` and `onError`, which log and forward to
 * the listeners when they are set.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.util.log.Logger;
import com.android.encode.encode24.EncodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 网络请求类
 */
public class NetRequest {

    @NonNull
    private String url;
    private JSONObject requestData;

    /**
     * 成功回调
     */
    @NonNull
    private Response.Listener<JSONObject> successListener;

    /**
     * 失败回调
     */
    @NonNull
    private Response.ErrorListener errorListener;

    /**
     * 重试策略
     */
    private DefaultRetryPolicy retryPolicy;

    /**
     * 队列
     */
    private RequestQueue requestQueue;
    private Context context;

    /**
     * 请求方式 {@link Request}
     */
    private int method;

    /**
     * 成功code码，默认是0
     */
    private int successCode;

    private NetRequest(Builder builder) {
        this.requestData = builder.requestData;
        this.url = builder.url;
        this.successListener = builder.successListener;
        this.errorListener = builder.errorListener;
        this.context = builder.context;
        this.retryPolicy = builder.retryPolicy;
        this.requestQueue = builder.requestQueue;
        this.method = builder.method;
        this.successCode = builder.successCode;
    }

    /**
     * Each call builds fresh common params and a new timestamp, so calling it twice sends two
     * separately signed requests.
     */
    public void request() {
        try {
            JSONObject commonParams = NetUtils.buildCommonParams(context);
            // The timestamp must be added before `generateSign` runs so that it is covered by the
            // signature; the signature itself is added afterwards.
            commonParams.put("timestamp", System.currentTimeMillis());
            commonParams.put("signature", EncodeUtils.generateSign(commonParams));

            // The entire JSON text of the common params, signature included, becomes the
            // Authorization header value, sent by `ApiJsonRequest.getHeaders`.
            String headerStr = commonParams.toString();
            Request<JSONObject> jsonObjectRequest = new ApiJsonRequest(method
                    , url
                    , NetUtils.wrapData(requestData)
                    , headerStr
                    , jsonObject -> onSuccess(jsonObject)
                    , error -> onError(error)
                    , successCode);

            if (retryPolicy != null) {
                jsonObjectRequest.setRetryPolicy(retryPolicy);
            } else {
                // Default policy: 30 s timeout, one retry, backoff multiplier 1.0, so the retry
                // also waits 30 s (about 60 s worst case before failure).
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
            }

            Logger.verbose("NetRequest", "============================");
            Logger.verbose("NetRequest", "Method:" + method);
            Logger.verbose("NetRequest", "RequestUrl:" + url);
            Logger.verbose("NetRequest", "RequestData:" + (requestData != null ? requestData.toString() : ""));
            Logger.verbose("NetRequest", "headerStr:" + headerStr);
            // If a `JSONException` is thrown above, this line is never reached: nothing is queued
            // and neither listener is called.
            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives only the "data" object extracted by `ApiJsonRequest`, which may be null.
     */
    private void onSuccess(JSONObject jsonObject) {
        Logger.verbose("NetRequest", "Response:" + (jsonObject != null ? jsonObject.toString() : ""));
        Logger.verbose("NetRequest", "============================");
        if (successListener != null) {
            successListener.onResponse(jsonObject);
        }
    }

    /**
     * The error may be an `ApiError` carrying the server code, a `ParseError`, or a transport
     * error from Volley.
     */
    private void onError(VolleyError error) {
        Logger.verbose("NetRequest", "Response:" + (error != null ? error.getMessage() : ""));
        Logger.verbose("NetRequest", "============================");
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    // builder class
    public static class Builder {
        private Context context;
        private String url;
        private JSONObject requestData;
        private RequestQueue requestQueue;
        private Response.Listener<JSONObject> successListener;
        private Response.ErrorListener errorListener;
        private DefaultRetryPolicy retryPolicy;
        /**
         * Requests default to POST, and the payload always goes in the body as {"data": ...}.
         */
        private int method = Request.Method.POST;
        private int successCode = 0;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Package-private, so builders come with the shared queue supplied by
         * `NetApiBase.newRequestBuilder`.
         */
        static Builder create(Context context, RequestQueue requestQueue) {
            Builder builder = new Builder(context);
            builder.requestQueue = requestQueue;
            return builder;
        }

        public Builder fail(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder json(JSONObject jsonObject) {
            this.requestData = jsonObject;
            return this;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder success(Response.Listener<JSONObject> successListener) {
            this.successListener = successListener;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * A missing payload becomes an empty object, giving a body of {"data":{}}; a missing URL
         * throws, while missing listeners are allowed because the callbacks check for null.
         */
        public NetRequest build() {
            if (requestData == null) {
                requestData = new JSONObject();
            }

            if (url == null) {
                throw new IllegalArgumentException("Net request argument is null");
            }
            return new NetRequest(this);
        }
    }
}
