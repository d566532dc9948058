/*
 * Static logging front end used across the SDK. Each call replaces a null tag with the default tag
 * and drops a null message. Every remaining message is passed to the LogSink singleton whatever
 * the enabled flag says. Only when setEnabled(true) has been called is the message also sent to
 * the Android log. Warnings additionally hand the write to TaskExecutor's worker thread, which
 * appends the line to a file.
 */
package com.obraren.sceneadsdk.base.util.log;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.obraren.sceneadsdk.base.AppContextProvider;
import com.obraren.sceneadsdk.base.common.SdkConstants;
import com.obraren.sceneadsdk.base.util.FileLogWriter;
import com.obraren.sceneadsdk.base.util.log.sink.LogSink;
import com.obraren.sceneadsdk.base.util.thread.TaskExecutor;

public class Logger {

    private static final String DEFAULT_TAG = "xmscenesdk";

    /**
     * Process-wide switch read by every level method; it starts false, so by default nothing
     * reaches logcat or the file.
     */
    private static boolean enabled = false;

    /**
     * 写入日志到文件中
     */
    private static void writeToFile(String tag, String message) {
        // Below API 23 storage permission is granted at install time, so the check short-circuits
        // to true; from API 23 on, the runtime grant state is queried and the line is silently
        // skipped when not granted.
        @SuppressLint("ObsoleteSdkInt") boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(AppContextProvider.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            // Each entry is written as "tag-----message" followed by CRLF, so one call yields one
            // line in the file.
            FileLogWriter.writeLine(SdkConstants.LogTags.FILE_WRITE, tag + "-----" + message + "\r\n");
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String tag, String message) {
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        if (message == null) {
            return;
        }

        // The sink receives the message before the enabled check, so it sees messages even when
        // console logging is off.
        LogSink.getInstance().log(tag, message);
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        if (message == null) {
            return;
        }

        LogSink.getInstance().log(tag, message);
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        if (message == null) {
            return;
        }

        LogSink.getInstance().log(tag, message);
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void verbose(String tag, String message) {
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        if (message == null) {
            return;
        }

        LogSink.getInstance().log(tag, message);
        if (enabled) {
            Log.v(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        if (message == null) {
            return;
        }
        LogSink.getInstance().log(tag, message);
        if (enabled) {
            Log.w(tag, message);
            // The lambda needs an effectively final copy because tag may have been reassigned to
            // the default above.
            String finalTag = tag;
            // The file write is queued on the worker thread so disk I/O and the permission check
            // stay off the caller's thread; it only happens for warnings while logging is enabled.
            TaskExecutor.runOnWorkerThread(() -> writeToFile(finalTag, message));
        }
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

}
