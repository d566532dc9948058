/*
 * Kinds of tracker call; each constant sets exactly one of two flags, with TRACK marking an event
 * upload and the two profile constants marking user-property updates.
 */
package com.obraren.shark.event.sensors;

enum TrackType {

    TRACK("track", true, false),
    PROFILE_SET("profile_set", false, true),
    PROFILE_SET_ONCE("profile_set_once", false, true),
    ;

    private String typeName;
    private boolean trackFlag;
    private boolean profileFlag;

    TrackType(String typeName, boolean trackFlag, boolean profileFlag) {
        this.typeName = typeName;
        this.trackFlag = trackFlag;
        this.profileFlag = profileFlag;
    }

    public boolean isProfile() {
        return profileFlag;
    }

    public boolean isTrack() {
        return trackFlag;
    }
}
