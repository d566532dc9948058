package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for IronSource's log listener (not the SDK).
 */
public interface LogListener {
    void onLog(IronSourceLogger.IronSourceTag tag, String message, int logLevel);
}
