/*
 * Tracks an AppStart event when an activity starts more than 30 seconds after the last recorded
 * pause of any activity. Every pause stores the current time, and since switching activities
 * pauses the old one just before the new one starts, in-app navigation stays under the gap and
 * raises no event. The first such event from an instance reports resume_from_background false,
 * later ones true.
 */
package com.obraren.sceneadsdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import ad.adapter.AppPausedTimeStore;
import ad.adapter.DateFormatter;
import ad.adapter.FirstDayStore;
import ad.adapter.FirstStartStore;

import com.obraren.sceneadsdk.base.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSessionCallbacks implements Application.ActivityLifecycleCallbacks {

	private boolean resumedFromBackground = false;
	private FirstDayStore startDateStore;
	private FirstStartStore sessionFlagStore;
	private AppPausedTimeStore sessionTimeStore;

	public AppSessionCallbacks() {
		this.startDateStore = new FirstDayStore();
		this.sessionFlagStore = new FirstStartStore();
		this.sessionTimeStore = new AppPausedTimeStore();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		try {
			if (!this.isSessionTimedOut()) {
				return;
			}
			// Records the first day in yyyy-MM-dd form only if none is stored yet.
			if (TextUtils.isEmpty(this.startDateStore.getFirstDay())) {
				this.startDateStore.setFirstDay(DateFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd"));
			}
			if (this.sessionFlagStore.isFirstStart()) {
				this.sessionFlagStore.setFirstStart(false);
			}

			JSONObject properties = new JSONObject();
			properties.put("resume_from_background", this.resumedFromBackground);
			Analytics.getInstance().track("AppStart", properties);
			this.resumedFromBackground = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private boolean isSessionTimedOut() {
		long currentTime = System.currentTimeMillis();
		// Clock readings below this floor are raised to it before the gap is measured.
		if (currentTime < 946656000000L) {
			currentTime = 946656000000L;
		}
		// The absolute value makes a backwards clock jump count as elapsed time too; paused at
		// 1,000,000 ms and started at 1,045,000 ms gives 45,000, above 30,000, so the session
		// times out.
		long time = Math.abs(currentTime - this.sessionTimeStore.getAppPausedTime());

		// 会话间隔为 30 秒
		boolean isSessionTimedOut = time > 30000L;
		Logger.debug("SensorsDataLifecycleCallbacks", "SessionTimeOut:" + isSessionTimedOut);
		return isSessionTimedOut;
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
		this.sessionTimeStore.setAppPausedTime(System.currentTimeMillis());
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
