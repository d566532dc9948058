package k.v;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * Each method forwards unchanged to i_2. e takes raw Sequence and Function1 types, so its mapper is
 * not type-checked against the elements.
 */
public final class d_2 extends i_2 {
    public static <T> Iterable<T> a(Sequence<? extends T> source) {
        return i_2.a(source);
    }

    public static <T> Sequence<T> b(Sequence<? extends T> source, int i) {
        return i_2.b(source, i);
    }

    public static String e(Sequence source, CharSequence sequence, CharSequence sequence1, CharSequence sequence2, int i,
            CharSequence sequence3, Function1 mapper, int i1, Object extra) throws IOException {
        return i_2.e(source, sequence, sequence1, sequence2, i, sequence3, mapper, i1, extra);
    }

    public static <T, R> Sequence<R> f(Sequence<? extends T> source, Function1<? super T, ? extends R> mapper) {
        return i_2.f(source, mapper);
    }

    public static <T> List<T> h(Sequence<? extends T> source) {
        return i_2.h(source);
    }
}
