/*
 * checkRadix returns the radix when it lies in 2..36 and throws otherwise.
 */
package k.w;

import kotlin.text.CharsKt;

/**
 * The part of kotlin.text that k.w.a_2 forwards to: checkRadix.
 */
public class b_2 {
    public static int a(int radix) {
        return CharsKt.checkRadix(radix);
    }
}
