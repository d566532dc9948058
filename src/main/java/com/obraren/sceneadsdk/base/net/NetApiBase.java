/*
 * Base for API classes: a subclass supplies `getPath`, and `buildUrl` joins the base URL, that
 * path and a parameter string. `newRequestBuilder` gives out `NetRequest` builders tied to the one
 * shared request queue.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.RequestQueue;

public abstract class NetApiBase {

    protected Context context;
    protected RequestQueue requestQueue;

    protected NetApiBase(Context context) {
        // Keeping the application context means the process-wide queue and builders never hold on
        // to an Activity.
        this.context = context.getApplicationContext();
        requestQueue = NetClient.getRequestQueue(this.context);
    }

    protected abstract String getPath();

    protected String getBaseUrl() {
        return NetUtils.getBaseUrl();
    }

    protected String buildUrl(String param) {
        return buildSignedUrl(getPath(), param);
    }

    protected String buildSignedUrl(String path, String param) {
        return NetUtils.buildUrl(getBaseUrl(), path, param);
    }

    protected NetRequest.Builder newRequestBuilder() {
        return NetRequest.Builder.create(context, requestQueue);
    }
}
