package k.v;

import java.io.IOException;
import java.util.List;

import k.s.c.l;

/**
 * Each method forwards unchanged to i_2. e takes raw c_2 and l types, so its mapper is not
 * type-checked against the elements.
 */
public final class d_2 extends i_2 {
    public static <T> Iterable<T> a(c_2<? extends T> source) {
        return i_2.a(source);
    }

    public static <T> c_2<T> b(c_2<? extends T> source, int i) {
        return i_2.b(source, i);
    }

    public static String e(c_2 source, CharSequence sequence, CharSequence sequence1, CharSequence sequence2, int i,
            CharSequence sequence3, l mapper, int i1, Object extra) throws IOException {
        return i_2.e(source, sequence, sequence1, sequence2, i, sequence3, mapper, i1, extra);
    }

    public static <T, R> c_2<R> f(c_2<? extends T> source, l<? super T, ? extends R> mapper) {
        return i_2.f(source, mapper);
    }

    public static <T> List<T> h(c_2<? extends T> source) {
        return i_2.h(source);
    }
}
