package k.t;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * The part of kotlin.ranges that k.t.l forwards to: coerceAtLeast, coerceAtMost, coerceIn, downTo,
 * step and until.
 */
public class n {
    public static int b(int value, int minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static int c(int value, int maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }

    public static int d(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static f_2 e(int from, int to) {
        return f_2.of(RangesKt.downTo(from, to));
    }

    public static f_2 f(f_2 progression, int step) {
        return f_2.of(RangesKt.step(progression, step));
    }

    public static h_2 g(int from, int toExclusive) {
        IntRange range = RangesKt.until(from, toExclusive);
        return new h_2(range.getFirst(), range.getLast());
    }
}
