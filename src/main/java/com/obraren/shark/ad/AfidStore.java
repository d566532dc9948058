/*
 * Keeps one process-wide afid string in a singleton that is created on the first getInstance call.
 * The value is null until setAfid runs, and each later call replaces it.
 */
package com.obraren.shark.ad;

public class AfidStore {

    private String afid;

    private static class Holder {
        private static final AfidStore INSTANCE = new AfidStore();
    }

    public static AfidStore getInstance() {
        return AfidStore.Holder.INSTANCE;
    }

    public String getAfid() {
        return afid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }
}
