/*
 * take returns the first n characters, or the whole text if it is shorter, and throws for a
 * negative n.
 */
package k.w;

import kotlin.text.StringsKt;

/**
 * The part of kotlin.text that k.w.g_2.p0 forwards to: take.
 */
public class s {
    public static String p0(String text, int n) {
        return StringsKt.take(text, n);
    }
}
