/*
 * Returns the Application stored by SdkConfig.init, or null before init.
 */
package com.obraren.sceneadsdk.base;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SdkConfig;

/**
 * The application context for code that has none at hand.
 */
public class AppContextProvider {

    public static Context getContext() {
        return SdkConfig.getContext();
    }
}
