/*
 * Gives each thread its own SimpleDateFormat for one fixed pattern and locale, since
 * SimpleDateFormat instances are not thread-safe.
 */
package ad.adapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {

    final Locale locale;
    final String pattern;

    DateFormatThreadLocal(Locale locale, String pattern) {
        super();
        this.locale = locale;
        this.pattern = pattern;
    }

    @Override
    protected SimpleDateFormat initialValue() {
        SimpleDateFormat v = null;
        // A null locale falls back to the default locale. A pattern the constructor rejects yields
        // null instead of an exception, so callers must check the result.
        try {
            v = locale == null ? new SimpleDateFormat(pattern, Locale.getDefault()) : new SimpleDateFormat(pattern, locale);
        } catch (Exception ex) {
        }
        return v;
    }
}
