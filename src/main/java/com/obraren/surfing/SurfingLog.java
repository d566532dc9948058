/*
 * Debug-only logging helper. One static flag, shared by the whole process, gates both log methods,
 * and each tag is prefixed so that SDK entries can be filtered together.
 */
package com.obraren.surfing;

import android.text.TextUtils;
import android.util.Log;

public class SurfingLog {
    private static boolean debugEnabled;
    /**
     * A null or empty tag gives SurfingSdk; "Video" gives SurfingSdk_Video.
     */
    private static String tagFor(String tag){
        return TextUtils.isEmpty(tag) ? "SurfingSdk" : "SurfingSdk_" + tag;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        SurfingLog.debugEnabled = debugEnabled;
    }

    public static void logError(String tag, String message){
        if(debugEnabled){
            Log.e(tagFor(tag), message);
        }
    }

    public static void logVerbose(String tag, String message) {
        if(debugEnabled) {
            Log.v(tagFor(tag), message);
        }
    }
}
