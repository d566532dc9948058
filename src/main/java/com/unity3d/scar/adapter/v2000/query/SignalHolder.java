/*
 * One holder is made per key, and later setQueryInfo or setError fills it. getValue reads the
 * query string from the stored QueryInfo each time it is called.
 */
package com.unity3d.scar.adapter.v2000.query;

import com.google.android.gms.ads.query.QueryInfo;

/**
 * Holds one ad unit's query-info result: the query string, or the error when generation failed.
 */
public class SignalHolder {

    private final String key;
    private QueryInfo queryInfo;
    private String error;

    public SignalHolder(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        // Returns null while no QueryInfo is set, so the caller must check for null or look at
        // getError first.
        return queryInfo == null ? null : queryInfo.getQuery();
    }

    public String getError() {
        return error;
    }

    public void setQueryInfo(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setError(String error) {
        this.error = error;
    }
}
