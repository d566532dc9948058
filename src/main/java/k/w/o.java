/*
 * Returns null instead of throwing when the text is not a valid int or overflows int.
 */
package k.w;

import kotlin.text.StringsKt;

/**
 * The part of kotlin.text that k.w.g_2.f forwards to: toIntOrNull.
 */
public class o {
    public static Integer f(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
