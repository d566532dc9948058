/*
 * Sends a JSON stats body to the upload endpoint through the shared BaseNetRequest machinery. The
 * host is picked on each call from the manager's network mode. The request is assembled with a
 * builder that carries the body and both callbacks, and sendRequest dispatches it.
 */
package com.obraren.surfing;

import android.content.Context;

import com.obraren.surfing.base.network.BaseNetRequest;
import com.obraren.surfing.base.network.INetMode;
import com.obraren.surfing.base.network.NetRequest;
import com.obraren.surfing.coer.AdManagerImpl;

import org.json.JSONObject;

public final class StatsUploader extends BaseNetRequest {
    private final String uploadPath = "/api/stats/upload";

    public StatsUploader(Context context) {
        super(context);
    }

    @Override
    protected String getApiPath() {
        return "/overseas_stats_service";
    }

    @Override
    protected String getHostUrl() {
        // 0 为测试环境
        if (AdManagerImpl.getInstance().getNetMode() == INetMode.TEST) {

            return "https://stats-test.example";
        }
        return "https://stats.example";
    }

    public void uploadStats(JSONObject body, NetRequest.SuccessCallback successCallback, NetRequest.FailureCallback failureCallback) {
        NetRequest.RequestBuilder requestBuilder = new NetRequest.RequestBuilder();
        requestBuilder.setUrl(buildRequestUrl(uploadPath))
                .setBody(body);
        requestBuilder.setSuccessCallback(successCallback).setFailureCallback(failureCallback);
        sendRequest(requestBuilder, true);
    }
}
