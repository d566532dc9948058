/*
 * Stand-in for Alibaba's HttpDns SDK (not served here): the service resolves with the system
 * resolver.
 */
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {

    private static final HttpDnsService SERVICE = new HttpDnsService();

    public static HttpDnsService getService(Context context, String accountId) {
        return SERVICE;
    }
}
