package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for IronSource's logger (not the SDK): only its tag type is used.
 */
public class IronSourceLogger {

    public enum IronSourceTag {
        API
    }
}
