/*
 * Two constant key strings used by code that saves and reads the debug panel's switches.
 */
package org.cocos2dx.javascript;

/**
 * Keys of the debug panel's saved switches (SPUtils default store).
 */
public final class SpKey {

    /**
     * The state of the panel's debug-mode box, which is checked in release mode.
     */
    public static final String KEY_DEBUG = "key_debug";

    public static final String KEY_DEBUGAD = "key_debug_ad";
}
