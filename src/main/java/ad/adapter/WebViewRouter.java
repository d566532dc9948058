/*
 * Turns a JSON launch description into an Intent for CommonWebViewActivity and starts it.
 * openWebView parses the text and requires "type" to be "webview" and "param" to be an object. It
 * copies each param field into an extra, using a default when the field is absent, and returns
 * true once startActivity returns. Any exception, such as one from malformed JSON, is printed and
 * leaves the result false.
 */
package ad.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launcher.LaunchHandler;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;

import org.json.JSONObject;

public abstract class WebViewRouter {

    public boolean openWebView(Context context, String jsonInfo) {
        boolean success = false;

        try {
            JSONObject jsonObject = new JSONObject(jsonInfo);
            String type = jsonObject.optString("type");
            JSONObject param = jsonObject.optJSONObject("param");
            // For example, {"type":"webview"} has no param object, so nothing starts and false is
            // returned.
            if (!TextUtils.isEmpty(type) && type.equals("webview") && param != null) {
                // Missing keys fall back to defaults: optInt gives 0 and optString gives an empty
                // string.
                int styleType = param.optInt("style");
                Intent intent = new Intent();

                intent.putExtra("style", styleType);
                intent.putExtra("title", param.optString("title"));
                String htmlUrl = param.optString("htmlUrl");
                intent.putExtra("htmlUrl", htmlUrl);
                // withHead and showTitle default to true when absent; the other booleans default
                // to false.
                intent.putExtra("withHead", param.optBoolean("withHead", true));
                intent.putExtra("usePost", param.optBoolean("usePost", false));
                intent.putExtra("showToolbar", param.optBoolean("showToolbar", false));
                intent.putExtra("backLaunchParams", param.optString("backLaunchParams"));
                intent.putExtra("takeOverBackPressed", param.optBoolean("takeOverBackPressed", false));
                intent.putExtra("callbackWhenResumAndPause",
                        param.optBoolean("callbackWhenResumAndPause", false));
                intent.putExtra("isFullScreen", param.optBoolean("isFullScreen", false));
                intent.putExtra("showTitle", param.optBoolean("showTitle", true));
                intent.putExtra("postData", param.optString("postData"));
                intent.putExtra("controlPageBack", param.optBoolean("controlPageBack", false));
                intent.putExtra("shareAction", param.optString("shareAction"));
                intent.putExtra("injectJS", param.optString("injectJS"));
                intent.putExtra("whenLoginReloadPage", param.optString("whenLoginReloadPage"));
                String activityEntrance = param.optString("activityEntrance");
                String activityId = param.optString("activityId");
                intent.putExtra("activityEntrance", activityEntrance);
                intent.putExtra("activityId", activityId);
                // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start the screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("showProgressBar", param.optBoolean("showProgressBar"));
                int defaultRoute = LaunchHandler.DEFAULT_RESULT;
                String backRoute = param.optString("back_route");
                intent.putExtra("back_route", backRoute);
                if (!TextUtils.isEmpty("webview")) {
                    // "type" is always put as "webview", and "url" repeats htmlUrl only when
                    // htmlUrl is non-empty.
                    intent.putExtra("type", "webview");
                    if (!TextUtils.isEmpty(htmlUrl)) {
                        intent.putExtra("url", htmlUrl);
                    }
                }

                intent.setClass(context, CommonWebViewActivity.class);
                context.startActivity(intent);
                // Set only after startActivity returns, so an exception from it leaves the result
                // false.
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
}
