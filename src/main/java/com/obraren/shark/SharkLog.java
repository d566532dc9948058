/*
 * Writes SDK log lines to Logcat only while the static debug flag is on, and drops every call
 * otherwise. Each tag gets a SharkSDK prefix. When the stack holds a SharkSdk frame, the tag also
 * gets the file and line of the first frame after it, so logs point at the code that called into
 * the SDK.
 */
package com.obraren.shark;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.shark.ad.SharkSdk;

public final class SharkLog {
    private static boolean debug;

    /**
     * 从堆栈里获取到调用SDK的类和方法信息，用作Log的Tag
     *
     * @return 获取不到就返回null
     */
    @Nullable
    private static StackTraceElement getCallerElement() {
        // Walks frames from the innermost outward and returns the first frame that follows a
        // SharkSdk frame. For example, [..., SharkSdk.init, App.onCreate] yields App.onCreate.
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        final String sdkClassName = SharkSdk.class.getName();
        boolean sdkOk = false;
        for (StackTraceElement element : elements) {
            final boolean isSdkClass = element.getClassName().equals(sdkClassName);
            if (sdkOk && !isSdkClass) {
                return element;
            }
            sdkOk = isSdkClass;
        }
        return null;
    }

    /**
     * @param tag 自定义的Tag
     */
    @NonNull
    private static String buildTag(@Nullable String tag) {
        // Example: null or "" gives "SharkSDK", "AD_LOADER" gives "SharkSDK_AD_LOADER", and a tag
        // that already starts with SharkSDK is kept as it is.
        if (tag == null || tag.length() == 0) {
            tag = "SharkSDK";
        } else {
            if (!tag.startsWith("SharkSDK")) {
                tag = "SharkSDK" + "_" + tag;
            }
        }
        StackTraceElement caller = getCallerElement();
        if (caller != null) {
            // Example suffix: "(App.java:42)".
            tag = tag + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
        }
        return tag;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        SharkLog.debug = debug;
    }

    public static void logDebug(String tag, String msg) {
        if (!debug) {
            return;
        }
        Log.d(buildTag(tag), msg);
    }

    public static void logVerbose(String tag, String msg) {
        if (!debug) {
            return;
        }
        Log.v(buildTag(tag), msg);
    }

    public static void logInfo(String tag, String msg) {
        if (!debug) {
            return;
        }
        Log.i(buildTag(tag), msg);
    }

    public static void logError(String tag, String msg) {
        if (!debug) {
            return;
        }
        Log.e(buildTag(tag), msg);
    }

    public static void logException(String tag, Throwable throwable) {
        if (!debug) {
            return;
        }
        // With no message, printStackTrace is used instead of Log.e, so the built tag is not
        // applied.
        if (TextUtils.isEmpty(throwable.getMessage())) {
            throwable.printStackTrace();
        } else {
            Log.e(buildTag(tag), throwable.getMessage());
        }

    }

    public static void logDebugDefault(String log) {
        logDebug("SharkSDK", log);
    }

    public static void logErrorDefault(String err) {
        logError("SharkSDK", err);
    }

    public static void logExceptionDefault(Throwable throwable) {
        logException("SharkSDK", throwable);
    }
}
