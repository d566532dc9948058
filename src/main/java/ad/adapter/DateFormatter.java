/*
 * Formats millisecond timestamps with SimpleDateFormat instances held per pattern and per thread.
 * They are created through DateFormatThreadLocal and cached by pattern under a class-wide lock,
 * and any failure yields an empty string.
 */
package ad.adapter;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatter {

    /**
     * Maps each pattern to its ThreadLocal. It is touched only inside the synchronized block,
     * because HashMap is not thread-safe.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatterCache = new HashMap<>();

    public static String format(long timestamp, String pattern) {
        String result = "";
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss.SSS";
        }

        SimpleDateFormat formatter;
        // The default locale is read on every call but is used only when a pattern is first
        // cached, so later locale changes don't affect patterns already cached.
        Locale locale = Locale.getDefault();
        synchronized (DateFormatter.class) {
            ThreadLocal<SimpleDateFormat> local = formatterCache.get(pattern);
            if (local == null) {
                local = new DateFormatThreadLocal(locale, pattern);
                SimpleDateFormat v = local.get();
                // 只有能成功创建格式化器的 pattern 才缓存
                if (v != null) {
                    formatterCache.put(pattern, local);
                }
            }
            // On a thread other than the one that cached the pattern, get builds a fresh formatter
            // through initialValue.
            formatter = local.get();
        }

        // Reached when the pattern is invalid. Such patterns are never cached, so every call tries
        // to create the formatter again.
        if (formatter == null) {
            return "";
        }
        try {
            // The long is boxed and formatted as milliseconds since the epoch. An
            // IllegalArgumentException leaves the empty result.
            result = formatter.format(timestamp);
        } catch (IllegalArgumentException e) {
        }
        return result;
    }

}
