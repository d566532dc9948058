/*
 * Appends one element to the Appendable through StringsKt.appendElement, using transform when one
 * is given. An IOException from the Appendable passes to the caller.
 */
package k.w;

import java.io.IOException;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * The part of kotlin.text that k.w.g_2.a forwards to: appendElement.
 */
public class h_2 {
    public static <T> void a(Appendable appendable, T element, Function1<? super T, ? extends CharSequence> transform)
            throws IOException {
        StringsKt.appendElement(appendable, element, transform);
    }
}
