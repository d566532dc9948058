/*
 * Sends the same kind of signed call as the Volley path but through the shared `OkHttpClient`. It
 * builds and signs the common params, puts them in the Authorization header and, when data is
 * given, POSTs it wrapped as {"data": ...}. The response is parsed on OkHttp's callback thread,
 * and every listener call is posted to the main thread.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.monitor.RequestLogger;
import com.obraren.sceneadsdk.base.util.log.Logger;
import com.obraren.sceneadsdk.base.util.thread.TaskExecutor;
import com.android.encode.encode24.EncodeUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpRequester {

    public static void send(final Context context, String url, JSONObject requestData, final com.android.volley.Response.Listener<JSONObject> successListener, final com.android.volley.Response.ErrorListener errorListener) {
        JSONObject commonParams = NetUtils.buildCommonParams(context);
        // A `JSONException` while adding the timestamp or signature is only logged, and the
        // request is still sent with whatever fields were added.
        try {
            commonParams.put("timestamp", System.currentTimeMillis());
            commonParams.put("signature", EncodeUtils.generateSign(commonParams));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String headerStr = commonParams.toString();

        RequestLogger.record(url);

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("Authorization", headerStr);

        // Without data no body is set, so OkHttp's `Request.Builder` keeps its default GET method.
        if (requestData != null) {
            JSONObject wrapper = new JSONObject();
            try {
                wrapper.put("data", requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), wrapper.toString());
            requestBuilder.post(requestBody);
        }

        final Request request = requestBuilder.build();


        // `enqueue` runs the call asynchronously, so `send` returns before any callback fires.
        NetClient.getOkHttpClient().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // Only the exception message reaches the listener, wrapped in a plain
                        // `VolleyError`.
                        Logger.info("NetResponse", "full response : " + e.getMessage());
                        if (errorListener != null) {
                            TaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    VolleyError error = new VolleyError(e.getMessage());
                                    errorListener.onErrorResponse(error);
                                }
                            });

                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The HTTP status is not consulted; whatever body arrives is parsed,
                            // and a non-JSON body throws into the catch below.
                            final JSONObject jsonObject = new JSONObject(response.body().string());

                            Logger.info("NetResponse","full response : " + jsonObject);
                            int code = jsonObject.optInt("code");
                            // Success is fixed at code 0, and a body without "code" also reads as
                            // 0 through `optInt`.
                            if (code == 0) {
                                if (successListener != null) {
                                    TaskExecutor.postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // "data" may be absent or not an object, in which case
                                            // the listener receives null.
                                            successListener.onResponse(jsonObject.optJSONObject("data"));
                                        }
                                    });

                                }
                            } else {
                                // A missing "msg" becomes an empty string in the `ApiError`.
                                String msg = jsonObject.optString("msg");
                                final ApiError error = new ApiError();
                                error.setCode(code);
                                error.setErrorMessage(msg);
                                if (errorListener != null) {
                                    TaskExecutor.postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            errorListener.onErrorResponse(error);
                                        }
                                    });

                                }

                            }
                        } catch (final Exception e) {
                            if (Logger.isEnabled()) {
                                e.printStackTrace();
                            }
                            // Any exception here, including a parse failure or a null body, is
                            // reported as a `ParseError` carrying the original stack trace.
                            final VolleyError error = new ParseError(e);
                            error.setStackTrace(e.getStackTrace());
                            if (errorListener != null) {
                                TaskExecutor.postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        errorListener.onErrorResponse(error);
                                    }

                                });
                            }
                        }
                    }
                });
    }
}
