/*
 * A process-wide store of AdEventData keyed by ad session id, plus the id of the last rewarded
 * session. A caller records data under a session, looks it up later and removes it once it is
 * used. The map is concurrent and the session field is volatile, so callbacks on different threads
 * can share both.
 */
package com.obraren.sceneadsdk.ad.mediation.record;

import com.obraren.sceneadsdk.ad.mediation.data.AdEventData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the latest AdEventData of each ad session until the coin call that uses it removes it.
 */
public class AdEventRecorder {

    private static final AdEventRecorder INSTANCE = new AdEventRecorder();

    private final Map<String, AdEventData> records = new ConcurrentHashMap<>();
    private volatile String lastRewardedSession;

    public static AdEventRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String sessionId, AdEventData data) {
        // A later record for the same session replaces the earlier one. A null id or null data
        // throws NullPointerException, because ConcurrentHashMap rejects nulls.
        records.put(sessionId, data);
    }

    public AdEventData get(String sessionId) {
        // A null id returns null here before it can reach the map, which rejects null keys.
        return sessionId == null ? null : records.get(sessionId);
    }

    public void remove(String sessionId) {
        if (sessionId != null) {
            records.remove(sessionId);
        }
    }

    /**
     * The same lookup as get.
     */
    public AdEventData getRecord(String sessionId) {
        return get(sessionId);
    }

    /**
     * The session of the rewarded ad shown last, for the coin call that rewards it.
     */
    public String getLastRewardedSession() {
        return lastRewardedSession;
    }

    public void setLastRewardedSession(String sessionId) {
        lastRewardedSession = sessionId;
    }
}
