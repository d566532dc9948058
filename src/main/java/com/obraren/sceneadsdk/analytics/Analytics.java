/*
 * Singleton front end for analytics: track and profileSet pass through one private dispatcher,
 * which drops everything when SdkConfig disables inner tracking and otherwise hands a copy of the
 * properties to ThinkingAnalyticsManager. updateProfile sends nothing; it merges keys into a
 * locally stored profile under that store's lock. buildCommonProperties assembles the fields that
 * ThinkingAnalyticsManager attaches to every event as super properties.
 */
package com.obraren.sceneadsdk.analytics;

import android.content.Context;
import android.text.TextUtils;

import ad.adapter.FirstDayStore;
import ad.adapter.SuperPropertiesStore;

import com.android.encode.encode24.EncodeUtils;
import com.blankj.utilcode.util.AppUtils;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.base.util.device.DeviceInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {

	private final SuperPropertiesStore profileStore;

	/**
	 * The holder class is initialised on the first call, so the instance is created lazily and
	 * only once under JVM class-initialisation rules.
	 */
	public static Analytics getInstance() {
		return InstanceHolder.INSTANCE;
	}

	static class InstanceHolder {
		static final Analytics INSTANCE = new Analytics();
	}

	private Analytics() {
		AnalyticsUtils.getAndroidId(SdkConfig.getContext());
		this.profileStore = new SuperPropertiesStore();
		new FirstDayStore();
	}

	public static JSONObject buildCommonProperties(Context context) {
		JSONObject properties = new JSONObject();
		try {
			properties.put("app_version_code", DeviceInfo.getVersionCode(context));
			properties.put("b_channel", SdkConfig.getPrdId());
			// org.json's put with a null value removes the key, so cur_channel, idfv and
			// receive_time never appear in the result.
			properties.put("cur_channel", null);
			properties.put("idfv", null);
			properties.put("prd_id", SdkConfig.getPrdId());
			properties.put("sdk_version", "1.0.5.3");
			properties.put("sdk_version_code", 105);
			properties.put("s_channel", SdkConfig.getChannel());
			properties.put("receive_time", null);
			properties.put("app_name", AppUtils.getAppName());
			// With prdId "p1" and device id "d9" this gives "p1-d9".
			properties.put("distinct_id", SdkConfig.getPrdId() + "-" + SdkConfig.getDeviceId(context));
			String imei = SdkConfig.getImei();
			// The IMEI-based fields are added only when an IMEI is present; a JSONException keeps
			// whatever was put before it.
			if (!TextUtils.isEmpty(imei)) {
				properties.put("xm_id", EncodeUtils.androidSin(imei));
				properties.put("idfa", imei);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return properties;
	}

	public void enableAutoTrack() {
		ThinkingAnalyticsManager.getInstance().enableAutoTrack();
	}

	public void track(String eventName, JSONObject properties) {
		dispatchEvent(EventType.TRACK, eventName, properties);
	}

	private void dispatchEvent(EventType eventType, String eventName, JSONObject properties) {
		if (!SdkConfig.getParams().isEnableInnerTrack()) {
			return;
		}
		if (eventType.isTrack()) {
			// The copy is a new object, so the caller's instance is not the one handed on, though
			// values are shared rather than deep-copied. A null properties object throws inside
			// the try, so the event is still sent with no properties.
			JSONObject propertiesCopy = new JSONObject();
			try {
				Iterator<String> iterator = properties.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					propertiesCopy.put(key, properties.get(key));
				}
			} catch (Exception e) {
			}

			ThinkingAnalyticsManager.getInstance().track(eventName, propertiesCopy);
		} else if (eventType.isProfile()) {
			JSONObject propertiesCopy = new JSONObject();
			try {
				Iterator<String> iterator = properties.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					propertiesCopy.put(key, properties.get(key));
				}
			} catch (Exception e) {
			}
			// Only the two profile constants reach here; PROFILE_SET maps to user_set and
			// PROFILE_SET_ONCE to user_setOnce.
			if (eventType == EventType.PROFILE_SET) {
				ThinkingAnalyticsManager.getInstance().userSet(propertiesCopy);
			} else if (eventType == EventType.PROFILE_SET_ONCE) {
				ThinkingAnalyticsManager.getInstance().userSetOnce(propertiesCopy);
			}
		}
	}

	public void profileSet(JSONObject properties) {
		dispatchEvent(EventType.PROFILE_SET, null, properties);
	}

	public void updateProfile(JSONObject properties) {
		synchronized (profileStore) {
			// New keys replace stored ones case-insensitively before the merged result is written
			// back.
			JSONObject profile = profileStore.getSuperProperties();
			AnalyticsUtils.mergeJsonIgnoreCase(properties, profile);
			profileStore.setSuperProperties(profile);
		}
	}

	public void setSuperProperties(JSONObject superProperties) {
		ThinkingAnalyticsManager.getInstance().setSuperProperties(superProperties);
	}

}
