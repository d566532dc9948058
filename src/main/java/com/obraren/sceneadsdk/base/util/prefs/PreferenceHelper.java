/*
 * Thin wrapper over one private SharedPreferences file chosen by name at construction. Getters
 * return the stored value or a fixed default (0, 0L, 0f, or an empty string; the boolean default
 * comes from the caller). Each setter opens its own editor and commits it synchronously before
 * returning.
 */
package com.obraren.sceneadsdk.base.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private SharedPreferences prefs;

    /**
     * The prefsName selects the file; two helpers built with the same name read and write the same
     * store.
     */
    public PreferenceHelper(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        // As with SharedPreferences itself, reading a key stored under a different type throws
        // ClassCastException rather than returning the default.
        return prefs.getBoolean(name, defaultValue);
    }

    public float getFloat(String name) {
        return prefs.getFloat(name, 0);
    }

    public int getInt(String name) {
        return prefs.getInt(name, 0);
    }

    public long getLong(String name) {
        return prefs.getLong(name, 0);
    }

    public String getString(String name) {
        // A missing key yields an empty string, so callers cannot tell an absent key from a stored
        // empty string.
        return prefs.getString(name, "");
    }

    public void putBoolean(String name, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, value);
        // commit writes to disk on the calling thread and returns a success flag that is ignored
        // here; every put is a separate commit, so writing several keys is not atomic as a group.
        editor.commit();
    }

    public void putFloat(String name, float value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(name, value);
        editor.commit();
    }

    public void putInt(String name, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public void putLong(String name, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(name, value);
        editor.commit();
    }

    public void putString(String name, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, value);
        editor.commit();
    }

}
