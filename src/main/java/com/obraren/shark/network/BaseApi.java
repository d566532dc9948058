/*
 * Base for API classes that build request URLs and run requests. A subclass supplies getPath.
 * buildApiUrl joins the host chosen by net mode, that path and the caller's params text, then
 * appends an rd parameter holding the current time in milliseconds. request wraps a builder in
 * NetRequest and starts it.
 */
package com.obraren.shark.network;

import android.content.Context;

import com.obraren.shark.ad.SharkSdk;

public abstract class BaseApi {
    protected Context context;

    protected BaseApi(Context context) {
        // Keeps the application context rather than the one passed in, so an API object never
        // holds an activity.
        this.context = context.getApplicationContext();
    }

    private String buildUrl(String path, String params) {
        String baseUrl = getBaseUrl();
        return joinUrl(baseUrl, path, params);
    }

    private String joinUrl(String baseUrl, String path, String params) {
        StringBuilder url = new StringBuilder();
        url.append(baseUrl);
        url.append(path);
        url.append(params);
        // Picks the separator for rd: path "/a" with params "" gives "/a?rd=<millis>", while
        // params "?x=1" gives "/a?x=1&rd=<millis>".
        int index = url.indexOf("?");
        if (index == -1) {
            url.append("?");
        } else {
            url.append("&");
        }
        String realUrl = url.append("rd=").append(System.currentTimeMillis()).toString();
        return realUrl;
    }

    protected String buildApiUrl(String params) {
        String path = getPath();
        return buildUrl(path, params);
    }

    protected <T> void request(NetRequest.RequestBuilder<T> requestBuilder) {
        NetRequest<T> request = new NetRequest<>(requestBuilder);
        request.execute();
    }

    /**
     * Any mode other than 0 selects the production host.
     */
    protected String getBaseUrl() {
        int netMode = SharkSdk.getNetMode();
        // net mode 0 is the test environment
        if (netMode == 0) {
            return "https://overseas-test.api.example";
        } else {
            return "https://commerce.api.example";
        }
    }

    protected abstract String getPath();
}
