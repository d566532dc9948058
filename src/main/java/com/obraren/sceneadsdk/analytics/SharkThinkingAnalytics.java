/*
 * Adapts the app's ThinkingData SDK to Shark's ThinkingAnalyticsSDKImp interface by passing each
 * call, unchanged, to the sdk field of the ThinkingAnalyticsManager singleton. Nothing is
 * buffered, so if that field is still null when Shark calls, the call throws NullPointerException.
 */
package com.obraren.sceneadsdk.analytics;

import com.obraren.shark.event.thinkingdata.ThinkingAnalyticsSDKImp;

import org.json.JSONObject;

/**
 * The app's ThinkingData instance as the Shark SDK sees it; SdkConfig.init hands it in, and Shark
 * sends through it when its event server is ThinkingData.
 */
public class SharkThinkingAnalytics implements ThinkingAnalyticsSDKImp {

	@Override
	public void track(String eventName, JSONObject properties) {
		ThinkingAnalyticsManager.getInstance().sdk.track(eventName, properties);
	}

	@Override
	public void identify(String distinctId) {
		ThinkingAnalyticsManager.getInstance().sdk.identify(distinctId);
	}

	@Override
	public void user_set(JSONObject properties) {
		ThinkingAnalyticsManager.getInstance().sdk.user_set(properties);
	}

	@Override
	public void user_setOnce(JSONObject properties) {
		ThinkingAnalyticsManager.getInstance().sdk.user_setOnce(properties);
	}

	@Override
	public void setSuperProperties(JSONObject properties) {
		ThinkingAnalyticsManager.getInstance().sdk.setSuperProperties(properties);
	}

	@Override
	public String getDeviceId() {
		// The id comes from ThinkingData, so events that Shark sends carry the same device id as
		// the app's own events.
		return ThinkingAnalyticsManager.getInstance().sdk.getDeviceId();
	}
}
