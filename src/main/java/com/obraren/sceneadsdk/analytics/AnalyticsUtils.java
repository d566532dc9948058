/*
 * Analytics helpers: reading the Android ID, sending channel fields as a user profile, storing app
 * and OS version fields in the local profile, and the case-insensitive JSON merge that profile
 * update uses.
 */
package com.obraren.sceneadsdk.analytics;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsUtils {

	public static final int DEFAULT_FLAG = 0;

	static {
		new ArrayList<String>() {
			{
				add("HUAWEI");
				add("OPPO");
				add("vivo");
			}
		};
	}

	public static String getAndroidId(Context context) {
		// Any failure reading the setting returns an empty string instead of throwing.
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			androidId = "";
		}
		return androidId;
	}

	/**
	 * 上传渠道
	 */
	public static void reportChannelProfile() {
		try {
			JSONObject object = new JSONObject();
			object.put("b_channel", SdkConfig.getPrdId());
			object.put("s_channel", SdkConfig.getChannel());
			object.put("b_channel_name", AppUtils.getAppName());
			// Goes through profileSet, so nothing is sent when inner tracking is disabled.
			Analytics.getInstance().profileSet(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies every key of newJson into srcJson, first removing the first srcJson key equal to it
	 * ignoring case, so {"Sdk_Int":28} merged with {"sdk_int":30} ends as {"sdk_int":30}. An empty
	 * key matches nothing and is simply put; an exception stops the merge part-way, keeping keys
	 * already copied.
	 */
	public static void mergeJsonIgnoreCase(JSONObject newJson, JSONObject srcJson) {
		try {
			Iterator<String> iterator = newJson.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String srcKey = null;
				Iterator<String> srcJsonKeys = srcJson.keys();

				while (srcJsonKeys.hasNext()) {
					final String srcJsonKey = srcJsonKeys.next();
					if (!TextUtils.isEmpty(key) && key.toLowerCase().equals(srcJsonKey.toLowerCase())) {
						srcKey = srcJsonKey;
						break;
					}
				}

				if (srcKey != null) {
					srcJson.remove(srcKey);
				}
				srcJson.put(key, newJson.get(key));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 上传AppInfo
	 * <pre>
	 *     其中sdk_int为系统版本号
	 * </pre>
	 */
	public static void reportAppInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("b_channel", SdkConfig.getPrdId());
			jsonObject.put("s_channel", SdkConfig.getChannel());
			jsonObject.put("app_cversion", AppUtils.getAppVersionCode());
			jsonObject.put("sdk_int", Build.VERSION.SDK_INT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike reportChannelProfile this only updates the locally stored profile, even when a
		// JSONException left some fields out.
		Analytics.getInstance().updateProfile(jsonObject);
	}

}
