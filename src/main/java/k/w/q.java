/*
 * Each method calls the StringsKt function of the same meaning. The masked variants first replace
 * arguments with Kotlin's defaults, so a caller may pass placeholder values in the skipped slots.
 */
package k.w;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * The part of kotlin.text that k.w.g_2 forwards its CharSequence calls to: contains, indexOf,
 * lastIndexOf, removePrefix, removeSuffix, removeSurrounding, split, substringBeforeLast and trim.
 * A set mask bit takes Kotlin's default for that argument (bit 1 is the first after the receiver).
 */
public class q {
    public static boolean A(CharSequence text, char c, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.contains(text, c, ignoreCase);
    }

    public static boolean B(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) ignoreCase = false;
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static int L(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, Object unused) {
        // Example: L("abcabc", 'c', 99, true, 6, null) drops 99 and true, searches
        // case-sensitively from 0 and returns 2.
        if ((mask & 2) != 0) startIndex = 0;
        if ((mask & 4) != 0) ignoreCase = false;
        return StringsKt.indexOf(text, c, startIndex, ignoreCase);
    }

    public static int M(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) startIndex = 0;
        if ((mask & 4) != 0) ignoreCase = false;
        return StringsKt.indexOf(text, string, startIndex, ignoreCase);
    }

    public static int Q(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask, Object unused) {
        // The default start is the last index, so the whole text is searched backwards. An empty
        // text gives a last index of -1 and a result of -1.
        if ((mask & 2) != 0) startIndex = StringsKt.getLastIndex(text);
        if ((mask & 4) != 0) ignoreCase = false;
        return StringsKt.lastIndexOf(text, c, startIndex, ignoreCase);
    }

    public static String a0(String text, CharSequence prefix) {
        // The text comes back unchanged when it does not start with the prefix.
        return StringsKt.removePrefix(text, prefix);
    }

    public static String b0(String text, CharSequence suffix) {
        return StringsKt.removeSuffix(text, suffix);
    }

    public static String c0(String text, CharSequence delimiter) {
        // The delimiter is cut only when it sits at both ends and the text is long enough to hold
        // both copies; for example, "*x*" with "*" gives "x".
        return StringsKt.removeSurrounding(text, delimiter);
    }

    public static List<String> g0(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int mask,
            Object unused) {
        if ((mask & 2) != 0) ignoreCase = false;
        // A limit of 0 means any number of parts; a negative limit makes split throw
        // IllegalArgumentException.
        if ((mask & 4) != 0) limit = 0;
        return StringsKt.split(text, delimiters, ignoreCase, limit);
    }

    public static String n0(String text, char delimiter, String missingDelimiterValue, int mask, Object unused) {
        // The default for a missing delimiter is the whole text. So n0("a.b.c", '.', null, 2,
        // null) gives "a.b", while n0("abc", '.', null, 2, null) gives "abc".
        if ((mask & 2) != 0) missingDelimiterValue = text;
        return StringsKt.substringBeforeLast(text, delimiter, missingDelimiterValue);
    }

    public static CharSequence o0(CharSequence text) {
        // Removes leading and trailing characters for which Kotlin's isWhitespace is true and
        // returns a CharSequence.
        return StringsKt.trim(text);
    }
}
