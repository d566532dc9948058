/*
 * Each method returns the matching StringsKt result unchanged. A masked variant differs from its
 * plain twin only in the mask check. The bit it tests is the position of ignoreCase among the
 * arguments after the receiver: second gives 2, third gives 4, fifth gives 16.
 */
package k.w;

import java.util.Comparator;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

/**
 * The part of kotlin.text that k.w.g_2 forwards its JVM string calls to: endsWith, equals,
 * CASE_INSENSITIVE_ORDER, regionMatches, repeat, replace and startsWith. A set mask bit takes
 * Kotlin's default (false) for ignoreCase.
 */
public class p {
    public static boolean i(String text, String suffix, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    public static boolean j(String text, String other, boolean ignoreCase) {
        return StringsKt.equals(text, other, ignoreCase);
    }

    public static Comparator<String> k(StringCompanionObject companion) {
        // The companion argument is never read; the library's own companion instance is passed
        // instead. The comparator returned orders strings ignoring case.
        return StringsKt.getCASE_INSENSITIVE_ORDER(StringCompanionObject.INSTANCE);
    }

    public static boolean n(String text, int offset, String other, int otherOffset, int length, boolean ignoreCase,
            int mask, Object unused) {
        // A negative offset, or a length that runs past either string, gives false rather than an
        // exception.
        if ((mask & 16) != 0) ignoreCase = false;
        return StringsKt.regionMatches(text, offset, other, otherOffset, length, ignoreCase);
    }

    public static String o(CharSequence text, int times) {
        // repeat throws IllegalArgumentException for a negative count; a count of zero gives an
        // empty string.
        return StringsKt.repeat(text, times);
    }

    public static String r(String text, char oldChar, char newChar, boolean ignoreCase, int mask, Object unused) {
        // Example: r("a.b.c", '.', '/', true, 4, null) gives "a/b/c", because bit 4 forces
        // ignoreCase back to false.
        if ((mask & 4) != 0) ignoreCase = false;
        return StringsKt.replace(text, oldChar, newChar, ignoreCase);
    }

    public static String s(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 4) != 0) ignoreCase = false;
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }

    public static boolean t(String text, String prefix, int startIndex, boolean ignoreCase) {
        // startIndex is where in text the prefix must match; an index outside text gives false.
        return StringsKt.startsWith(text, prefix, startIndex, ignoreCase);
    }

    public static boolean u(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean v(String text, String prefix, int startIndex, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 4) != 0) ignoreCase = false;
        return StringsKt.startsWith(text, prefix, startIndex, ignoreCase);
    }

    public static boolean w(String text, String prefix, boolean ignoreCase, int mask, Object unused) {
        // Example: w("Abc", "a", true, 2, null) gives false, because bit 2 makes the match
        // case-sensitive.
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
