/*
 * Resolves host names for OkHttp through an HttpDns service and falls back to system DNS when the
 * service returns no address. A single lazily created instance is shared by every NetRequest
 * client. The context from the first call initializes it, and later contexts are ignored.
 */
package com.obraren.surfing.base.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.obraren.surfing.SurfingLog;
import com.obraren.surfing.coer.AdManagerImpl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class HttpDnsResolver implements Dns {

    HttpDnsService httpDnsService;

    private static HttpDnsResolver instance;

    /**
     * Once created, the same instance is returned whatever context is passed.
     */
    public static HttpDnsResolver getInstance(Context context) {
        if (instance == null) {
            instance = new HttpDnsResolver(context);
        }
        return instance;
    }

    private HttpDnsResolver(Context context) {
        String httpDns = AdManagerImpl.getInstance().getHttpDns();
        // If the configured id is null or empty, a fixed id string is used instead.
        if (TextUtils.isEmpty(httpDns)) {
            httpDns = "YOUR_HTTPDNS_ACCOUNT_ID";
        }

        //初始化httpDNS
        httpDnsService = HttpDns.getService(context, httpDns);
        // Allowing expired IPs lets a stale cached address be returned rather than none.
        httpDnsService.setExpiredIPEnabled(true);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        //优先通过HTTPDNS解析IP，失败时使用系统DNS
        String ip = httpDnsService.getIpByHostAsync(hostname);
        // A null here means the service gave no address, so the host is resolved by system DNS
        // instead.
        if (ip != null) {
            // Because ip is a literal address, getAllByName parses it without a DNS query, which
            // gives a one-element list.
            List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
            SurfingLog.logError("OkHttpDns", "inetAddresses:" + inetAddresses);
            return inetAddresses;
        } else {
            return Dns.SYSTEM.lookup(hostname);
        }
    }

}
