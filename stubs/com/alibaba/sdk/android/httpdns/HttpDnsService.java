/*
 * Stand-in for Alibaba's HttpDns service (not served here): a host's address from the system
 * resolver, or null when it has none, so the caller falls back to its own lookup.
 */
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Does a blocking lookup through the system resolver; HttpDns answers from its cache and resolves
 * in the background.
 */
public class HttpDnsService {

    /**
     * Nothing to do: the system resolver keeps no addresses of its own past their time.
     */
    public void setExpiredIPEnabled(boolean enabled) {
    }

    public String getIpByHostAsync(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
