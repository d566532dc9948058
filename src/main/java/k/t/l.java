/*
 * Each static method passes its arguments unchanged to the same-named method of the superclass n
 * and returns that result, so l adds no logic of its own.
 */
package k.t;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

public final class l extends n {
    public static int b(int i, int i1) {
        return n.b(i, i1);
    }

    public static int c(int i, int i1) {
        return n.c(i, i1);
    }

    public static int d(int i, int i1, int i2) {
        return n.d(i, i1, i2);
    }

    public static IntProgression e(int i, int i1) {
        return n.e(i, i1);
    }

    public static IntProgression f(IntProgression source, int i) {
        return n.f(source, i);
    }

    public static IntRange g(int i, int i1) {
        return n.g(i, i1);
    }
}
