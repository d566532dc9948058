/*
 * Static methods that call straight into SequencesKt. Only e does work of its own: it fills in
 * Kotlin defaults chosen by mask bits before joining.
 */
package k.v;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * The part of kotlin.sequences that k.v.d_2 forwards to: asIterable, drop, joinToString (with
 * Kotlin's default-argument mask), map and toList.
 */
public class i_2 {
    public static <T> Iterable<T> a(Sequence<? extends T> source) {
        return SequencesKt.asIterable(source);
    }

    public static <T> Sequence<T> b(Sequence<? extends T> source, int count) {
        // drop throws IllegalArgumentException for a negative count.
        return SequencesKt.drop(source, count);
    }

    /**
     * Each set bit of mask takes Kotlin's default for that argument: 1 separator, 2 prefix,
     * 4 postfix, 8 limit, 16 truncated, 32 transform.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static String e(Sequence source, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit,
            CharSequence truncated, Function1 transform, int mask, Object unused) throws IOException {
        // Example: mask 62 sets bits 2, 4, 8, 16 and 32, so only the given separator is kept. The
        // rest become an empty prefix and postfix, no limit, "..." and no transform, and 1, 2, 3
        // with separator "-" join to "1-2-3".
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 8) != 0) limit = -1;
        if ((mask & 16) != 0) truncated = "...";
        if ((mask & 32) != 0) transform = null;
        // A limit of -1 means every element is joined, so truncated is then never used.
        return SequencesKt.joinToString(source, separator, prefix, postfix, limit, truncated, transform);
    }

    public static <T, R> Sequence<R> f(Sequence<? extends T> source, Function1<? super T, ? extends R> mapper) {
        return SequencesKt.map(source, mapper);
    }

    public static <T> List<T> h(Sequence<? extends T> source) {
        return SequencesKt.toList(source);
    }
}
