package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's settings (not the SDK): the stand-in logs nothing to tune.
 */
public class AppLovinSdkSettings {

    /**
     * Does nothing here; in the AppLovin SDK this turns verbose logging on or off.
     */
    public void setVerboseLogging(boolean verboseLogging) {
    }
}
