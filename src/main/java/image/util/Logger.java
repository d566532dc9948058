/*
 * Writes the image loader's messages to android.util.Log under ImageLoader.TAG. Every method
 * funnels into printLog, which formats the message and, when a Throwable is given, appends its
 * stack trace. Debug messages are also gated by the volatile debugEnabled flag, which
 * setDebugEnabled changes.
 */
package image.util;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 输出日志的辅助类
 * {@link #setDebugEnabled(boolean)} 启用/禁用调试日志
 *
 */
public final class Logger {

	/** 是否输出日志 */
	private static volatile boolean loggingEnabled = true;

	/** 是否输出调试日志 */
	private static volatile boolean debugEnabled = false;

	/** 记录调试消息。调试日志{@link #setDebugEnabled(boolean) 禁用}时不输出 */
	public static void logDebug(String message, Object... args) {
		if (debugEnabled) {
			printLog(Log.DEBUG, null, message, args);
		}
	}

	/** 记录错误消息 */
	public static void logError(String message, Object... args) {
		printLog(Log.ERROR, null, message, args);
	}

	/** 记录异常的消息 */
	public static void logThrowable(Throwable th) {
		printLog(Log.ERROR, th, null);
	}

	/** 记录信息消息 */
	public static void logInfo(String message, Object... args) {
		printLog(Log.INFO, null, message, args);
	}

	/** 记录警告信息 */
	public static void logWarning(String message, Object... args) {
		printLog(Log.WARN, null, message, args);
	}

	/** 启用/禁用调试日志 */
	public static void setDebugEnabled(boolean debugEnabled) {
		Logger.debugEnabled = debugEnabled;
	}

	private static void printLog(int priority, Throwable th, String msg, Object... args) {
		if (!loggingEnabled) return;

		// String.format runs only when args are given, so a message containing a literal % with no
		// args is printed unchanged.
		if (args.length > 0) { // 用 args 格式化消息
			msg = String.format(msg, args);
		}

		if (th != null) { // msg -> msg + stack trace
			// logThrowable passes no message, so the throwable's own message becomes the first
			// line.
			if (msg == null) {
				msg = th.getMessage();
			}
			msg = String.format("%1$s\n%2$s", msg, Log.getStackTraceString(th));
		}

		Log.println(priority, ImageLoader.TAG, msg);
	}
}
