/*
 * Base class for API requests. A subclass supplies its API path, and each URL is built as host +
 * path + endpoint with an rd timestamp parameter added, so no two URLs are the same. The host
 * depends on the manager's net mode. sendRequest turns a RequestBuilder into an OkHttp Request
 * through RequestFactory and hands it to a new NetRequest, which runs it asynchronously.
 */
package com.obraren.surfing.base.network;

import android.content.Context;

import com.obraren.surfing.coer.AdManagerImpl;

import okhttp3.Request;

/**
 * 基本网络请求处理
 */
public abstract class BaseNetRequest {
    protected Context context;

    protected BaseNetRequest(Context context) {
        // Only the application context is kept, so a long-lived request holds no Activity.
        this.context = context.getApplicationContext();
    }

    protected abstract String getApiPath();

    /**
     * 获取请求的url(完全的，包含基本的参数)
     *
     * @param endpoint 接口路径
     * @return 完整的请求url
     */
    protected String buildRequestUrl(String endpoint) {
        return buildUrlWithPath(getApiPath(), endpoint);
    }

    protected String buildUrlWithPath(String apiPath, String endpoint) {
        return buildUrl(getHostUrl(), apiPath, endpoint);
    }


    protected String buildUrl(String baseUrl, String apiPath, String endpoint) {
        StringBuilder urlStringBuilder = new StringBuilder();
        urlStringBuilder.append(baseUrl)
                .append(apiPath)
                .append(endpoint);

        // The parameter is joined with "?" or "&" depending on whether a query already exists:
        // "/list" becomes "…/list?rd=<millis>" and "/list?id=3" becomes "…/list?id=3&rd=<millis>".
        if (urlStringBuilder.indexOf("?") == -1) {
            urlStringBuilder.append("?");
        } else {
            urlStringBuilder.append("&");
        }
        urlStringBuilder.append("rd=")
                .append(System.currentTimeMillis());
        return urlStringBuilder.toString();
    }

    /**
     * 发送网络请求
     *
     * @param requestBuilder 网络请求
     * @param encrypt        加密
     */
    protected void sendRequest(NetRequest.RequestBuilder requestBuilder, boolean encrypt) {
        RequestFactory requestFactory = new RequestFactory();
        Request request = requestFactory.buildRequest(requestBuilder.getUrl(), requestBuilder.getBody(), encrypt);
        // The flag is recorded on the builder so that NetRequest decrypts the response exactly
        // when the body was encrypted.
        requestBuilder.setEncrypt(encrypt);
        NetRequest netRequest = new NetRequest(context, requestBuilder);
        netRequest.execute(request);
    }

    protected String getHostUrl() {
        // Only TEST selects the test host; OFFICIAL or any other value gets the production host.
        if (AdManagerImpl.getInstance().getNetMode() == INetMode.TEST) {
            return "https://api-test.example";
        } else {
            return "https://api.example";
        }
    }
}
