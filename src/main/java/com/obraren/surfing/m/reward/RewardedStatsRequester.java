/*
 * Builds and sends the rewarded-video stats request that reports a granted reward. requestStats
 * packs the reward user id, the ext object, the manager's country and the ad's cdata into a JSON
 * body. It sends the body through AdRequester's buildUrl and sendRequest to a host chosen by the
 * manager's network mode, with a retry count of 3. RewardedAdImp also uses the inherited
 * requestLoad to fetch ad data.
 */
package com.obraren.surfing.m.reward;

import android.content.Context;

import com.obraren.surfing.base.network.INetMode;
import com.obraren.surfing.base.network.NetRequest;
import com.obraren.surfing.coer.AdManagerImpl;
import com.obraren.surfing.coer.AdRequester;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardedStatsRequester extends AdRequester {

    public RewardedStatsRequester(Context context) {
        super(context);
    }

    private String getStatsPath() {
        return "/overseas_stats_service";
    }

    private String getStatsHost() {
        // TEST mode selects the test host; any other mode uses the other host.
        if (AdManagerImpl.getInstance().getNetMode() == INetMode.TEST) {
            return "https://commerce-test.example";
        } else {
            return "https://surge.example";
        }
    }

    public void requestStats(String cpUserId, JSONObject ext, String cdata,
                             NetRequest.SuccessCallback success, NetRequest.FailureCallback failure) {
        JSONObject requestJson = new JSONObject();
        // A JSONException is only printed, so the request is still sent with whatever fields were
        // added before it.
        try {
            // The caller fills cpUserId from the reward info's cdata, while the cdata field
            // carries the ad response's cdata.
            requestJson.put("cpUserId", cpUserId);
            requestJson.put("ext", ext);
            requestJson.put("country", AdManagerImpl.getInstance().getCountry());
            requestJson.put("cdata", cdata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequest.RequestBuilder builder = new NetRequest.RequestBuilder();
        builder.setUrl(buildUrl(getStatsHost(), getStatsPath(), "/api/stats/rewardedVideo"))
                .setBody(requestJson);
        builder.setSuccessCallback(success)
                .setFailureCallback(failure);
        builder.setRetryCount(3);
        sendRequest(builder, true);
    }
}
