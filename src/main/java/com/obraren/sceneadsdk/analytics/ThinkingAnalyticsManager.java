/*
 * Lazily created wrapper around the ThinkingAnalyticsSDK shared instance. Building it configures
 * the SDK from SdkConfig, identifies the user as prdId plus device id, sets the common super
 * properties and tracks a first_install first-event keyed on that same id; the other methods pass
 * straight through to the SDK.
 */
package com.obraren.sceneadsdk.analytics;

import android.text.TextUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.base.util.device.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Thinking Analytics接入
 */
class ThinkingAnalyticsManager {

	private static volatile ThinkingAnalyticsManager instance = null;

	final ThinkingAnalyticsSDK sdk;

	private boolean autoTrackEnabled;

	private ThinkingAnalyticsManager() {
		ThinkingAnalyticsSDK.enableTrackLog(SdkConfig.isDebug());
		String serverUrl = SdkConfig.getParams().getTaServerUrl();
		if (TextUtils.isEmpty(serverUrl)) {
			// A fixed default receiver is used when no server URL is configured.
			serverUrl = "https://ta-receiver.example";
		}
		TDConfig config = TDConfig.getInstance(SdkConfig.getContext(), SdkConfig.getParams().getTaAppID(), serverUrl);
		sdk = ThinkingAnalyticsSDK.sharedInstance(config);

		String deviceId = DeviceInfo.getDeviceId(SdkConfig.getContext());
		// With prdId "p1" and device id "d9" this gives "p1-d9", used both as the identity and as
		// the first-check id.
		String firstCheckId = String.format("%s-%s", SdkConfig.getPrdId(), deviceId);
		sdk.identify(firstCheckId);
		sdk.setSuperProperties(Analytics.buildCommonProperties(SdkConfig.getContext()));
		JSONObject object = new JSONObject();
		TDFirstEvent firstInstallEvent = new TDFirstEvent("first_install", object);
		firstInstallEvent.setFirstCheckId(firstCheckId);
		sdk.track(firstInstallEvent);
	}

	public static ThinkingAnalyticsManager getInstance() {
		// Double-checked locking: the volatile field makes a fully built instance visible to other
		// threads, and the inner check stops a second construction.
		if (instance == null) {
			synchronized (ThinkingAnalyticsManager.class) {
				if (instance == null) {
					instance = new ThinkingAnalyticsManager();
				}
			}
		}
		return instance;
	}

	public void enableAutoTrack() {
		// The flag makes later calls return without registering the auto-track types again.
		if (!autoTrackEnabled) {
			autoTrackEnabled = true;

			ArrayList<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<ThinkingAnalyticsSDK.AutoTrackEventType>();
			eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
			eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
			eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
			eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);

			sdk.enableAutoTrack(eventTypeList);
		}
	}

	public void track(String eventName, JSONObject property) {
		sdk.track(eventName, property);
	}

	public void userSet(JSONObject property) {
		sdk.user_set(property);
	}

	public void userSetOnce(JSONObject property) {
		sdk.user_setOnce(property);
	}

	public void setSuperProperties(JSONObject superProperties) {
		sdk.setSuperProperties(superProperties);
	}

}
