package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's configuration (not the SDK); nothing reads it.
 */
public class AppLovinSdkConfiguration {
}
