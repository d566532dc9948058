/*
 * Builds the SDK's two JSON requests on top of BaseNetRequest: an init call and a load call
 * carrying timezone, placement, ad type and app id. Each targets buildRequestUrl with its own
 * path, sets a retry count of 2 and hands the builder to sendRequest along with its caller's
 * success and failure callbacks.
 */
package com.obraren.surfing.coer;

import android.content.Context;

import com.obraren.surfing.base.network.NetRequest;
import com.obraren.surfing.base.network.BaseNetRequest;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequester extends BaseNetRequest {

    public AdRequester(Context context) {
        super(context);
    }

    private final String loadPath = "/api/load";
    private final String initPath = "/api/init";

    @Override
    protected String getApiPath() {
        return "/overseas_surfing_service";
    }

    public void requestInit(NetRequest.SuccessCallback successCallback,
                            NetRequest.FailureCallback failureCallback) {
        // Nothing is put into this object, so the init request is sent with an empty JSON body.
        final JSONObject jsonObject = new JSONObject();

        NetRequest.RequestBuilder builder = new NetRequest.RequestBuilder();
        builder.setUrl(buildRequestUrl(initPath)).setBody(jsonObject);
        builder.setSuccessCallback(successCallback).setFailureCallback(failureCallback);

        builder.setRetryCount(2);
        sendRequest(builder, true);
    }

    public void requestLoad(String placementId,
                               String adType,
                               NetRequest.SuccessCallback successCallback,
                               NetRequest.FailureCallback failureCallback) {
        final JSONObject jsonObject = new JSONObject();

        try {
            // The device's default time zone id is sent, for example "Europe/Berlin".
            jsonObject.put("timezone", TimeZone.getDefault().getID());
            jsonObject.put("adPlacementId", placementId);
            jsonObject.put("adType", adType);
            // getAppId runs the empty-id check on params, so loading depends on init having run
            // first. If any put throws, the later fields are skipped and the body is sent only as
            // far as it was filled.
            jsonObject.put("appId", AdManagerImpl.getInstance().getAppId());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        NetRequest.RequestBuilder builder = new NetRequest.RequestBuilder();
        builder.setUrl(buildRequestUrl(loadPath)).setBody(jsonObject);
        builder.setSuccessCallback(successCallback).setFailureCallback(failureCallback);

        builder.setRetryCount(2);
        sendRequest(builder, true);
    }
}
