/*
 * Holders sit in a ConcurrentHashMap keyed by ad unit id, so adds may come from several threads. A
 * repeated id replaces the earlier holder, and getHolders returns the live map, not a copy.
 */
package com.unity3d.scar.adapter.v2000.query;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The signal holders of a collector, by ad unit id.
 */
public class SignalStore {

    private final Map<String, SignalHolder> holders = new ConcurrentHashMap<>();

    public void addHolder(String adUnitId, SignalHolder holder) {
        holders.put(adUnitId, holder);
    }

    public Map<String, SignalHolder> getHolders() {
        return holders;
    }
}
