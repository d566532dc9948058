/*
 * Passes each URL to Logger at debug level under the tag RequestLogger.
 */
package com.obraren.sceneadsdk.base.net.monitor;

import com.obraren.sceneadsdk.base.util.log.Logger;

/**
 * Logs the URL of each request the SDK sends.
 */
public class RequestLogger {

    public static void record(String url) {
        Logger.debug("RequestLogger", url);
    }
}
