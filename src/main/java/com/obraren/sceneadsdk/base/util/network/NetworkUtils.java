/*
 * Static helpers that report whether network traffic may be redirected, either by a VPN-style
 * interface or by an HTTP proxy setting.
 */
package com.obraren.sceneadsdk.base.util.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class NetworkUtils {

    /**
     * 判断vpn是否开启
     */
    public static boolean isVpnActive() {
        // Any exception while listing interfaces is printed and the method falls through to false.
        try {
            final List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface inf : interfaces) {
                // Matching is by exact interface name, so only interfaces named exactly tun0 or
                // ppp0 count; other names are not detected.
                if (inf.getName().equals("tun0") || inf.getName().equals("ppp0")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断代理是否打开
     */
    public static boolean isProxyEnabled(Context context) {
        String proxyAddress;
        int proxyPort;

        // From API 14 on, the proxy comes from JVM system properties; a missing port property
        // becomes -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = android.net.Proxy.getHost(context);
            proxyPort = android.net.Proxy.getPort(context);
        }

        // A proxy counts as enabled only with a non-empty host and a port other than -1; for
        // example, a host with no port property gives -1 and returns false, while an explicit port
        // 0 returns true.
        if (TextUtils.isEmpty(proxyAddress) || proxyPort == -1) {
            return false;
        }

        return true;
    }

}
