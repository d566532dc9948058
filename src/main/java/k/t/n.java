/*
 * Each method passes its arguments unchanged to one RangesKt function and returns the result, so
 * behaviour and exceptions are the Kotlin library's.
 */
package k.t;

import kotlin.ranges.IntProgression;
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
        // coerceIn throws IllegalArgumentException when minimum exceeds maximum. For example,
        // d(15, 0, 10) gives 10.
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static IntProgression e(int from, int to) {
        return RangesKt.downTo(from, to);
    }

    public static IntProgression f(IntProgression progression, int step) {
        // step throws IllegalArgumentException when step is not positive.
        return RangesKt.step(progression, step);
    }

    public static IntRange g(int from, int toExclusive) {
        return RangesKt.until(from, toExclusive);
    }
}
