/*
 * trimMargin strips leading whitespace plus the prefix from each line and drops blank first and
 * last lines. A blank prefix makes it throw.
 */
package k.w;

import kotlin.text.StringsKt;

/**
 * The part of kotlin.text that k.w.g_2.e forwards to: trimMargin; mask bit 1 takes the default
 * margin prefix "|".
 */
public class i_2 {
    public static String e(String text, String marginPrefix, int mask, Object unused) {
        if ((mask & 1) != 0) marginPrefix = "|";
        return StringsKt.trimMargin(text, marginPrefix);
    }
}
