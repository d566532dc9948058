/*
 * Forwards a launch request to one shared router, created once as a DefaultWebViewRouter, and
 * returns whether the router opened it.
 */
package com.obraren.sceneadsdk.adcore.core.launcher;

import android.content.Context;

import ad.adapter.DefaultWebViewRouter;
import ad.adapter.WebViewRouter;

/**
 * 跳转中转站
 */
class LaunchDelegate {

    private static WebViewRouter router = new DefaultWebViewRouter();

    public static boolean launch(Context context, String params) {
        return router.openWebView(context, params);
    }
}
