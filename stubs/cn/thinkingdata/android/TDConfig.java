/*
 * Small working replacement for ThinkingData's TDConfig (the SDK is not served here): the app id
 * and the receiver URL that events are posted to.
 */
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {

    final Context context;

    final String appId;

    final String serverUrl;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }
}
