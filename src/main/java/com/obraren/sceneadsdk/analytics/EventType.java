/*
 * Kinds of analytics dispatch; each constant sets exactly one of the track and profile flags,
 * which the dispatcher checks to choose its branch.
 */
package com.obraren.sceneadsdk.analytics;

enum EventType {
	TRACK("track", true, false),
	PROFILE_SET("profile_set", false, true),
	PROFILE_SET_ONCE("profile_set_once", false, true);

	private String eventName;
	private boolean trackEvent;
	private boolean profileEvent;

	EventType(String eventName, boolean trackEvent, boolean profileEvent) {
		this.eventName = eventName;
		this.trackEvent = trackEvent;
		this.profileEvent = profileEvent;
	}

	public boolean isProfile() {
		return profileEvent;
	}

	public boolean isTrack() {
		return trackEvent;
	}
}
