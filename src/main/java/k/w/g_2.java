/*
 * Static pass-through methods that give one access point to methods spread over q, p, s, o, h_2
 * and i_2. Each method hands all its arguments, in the same order, to the same-named method of one
 * of those classes and returns its result untouched. Behavior, argument rules and thrown
 * exceptions therefore all come from the callee. No state is kept here and no call order is
 * needed.
 */
package k.w;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.StringCompanionObject;

public final class g_2 extends s {
    /**
     * The trailing int and Object parameters here and in most methods below are passed through as
     * given, so their meaning is set by the callee.
     */
    public static boolean A(CharSequence sequence, char c, boolean flag, int i, Object extra) {
        return q.A(sequence, c, flag, i, extra);
    }

    public static boolean B(CharSequence sequence, CharSequence sequence1, boolean flag, int i, Object extra) {
        return q.B(sequence, sequence1, flag, i, extra);
    }

    public static int L(CharSequence sequence, char c, int i, boolean flag, int i1, Object extra) {
        return q.L(sequence, c, i, flag, i1, extra);
    }

    public static int M(CharSequence sequence, String s1, int i, boolean flag, int i1, Object extra) {
        return q.M(sequence, s1, i, flag, i1, extra);
    }

    public static int Q(CharSequence sequence, char c, int i, boolean flag, int i1, Object extra) {
        return q.Q(sequence, c, i, flag, i1, extra);
    }

    /**
     * The only method here that declares IOException, which it passes on from h_2.a.
     */
    public static <T> void a(Appendable appendable, T element, Function1<? super T, ? extends CharSequence> mapper)
            throws IOException {
        h_2.a(appendable, element, mapper);
    }

    public static String a0(String s1, CharSequence sequence) {
        return q.a0(s1, sequence);
    }

    public static String b0(String s1, CharSequence sequence) {
        return q.b0(s1, sequence);
    }

    public static String c0(String s1, CharSequence sequence) {
        return q.c0(s1, sequence);
    }

    public static String e(String s1, String s2, int i, Object extra) {
        return i_2.e(s1, s2, i, extra);
    }

    /**
     * The result is the boxed Integer that o.f returns, not a primitive int.
     */
    public static Integer f(String s1) {
        return o.f(s1);
    }

    /**
     * Returns a raw List, so callers get no element type checking from the compiler.
     */
    public static List g0(CharSequence sequence, char[] chars, boolean flag, int i, int i1, Object extra) {
        return q.g0(sequence, chars, flag, i, i1, extra);
    }

    public static boolean i(String s1, String s2, boolean flag, int i, Object extra) {
        return p.i(s1, s2, flag, i, extra);
    }

    public static boolean j(String s1, String s2, boolean flag) {
        return p.j(s1, s2, flag);
    }

    /**
     * Takes the StringCompanionObject instance as a plain argument and returns the
     * Comparator<String> built by p.k.
     */
    public static Comparator<String> k(StringCompanionObject instance) {
        return p.k(instance);
    }

    /**
     * All eight arguments go to p.n in the order given, so the two String and int pairs must be
     * passed in exactly this order.
     */
    public static boolean n(String s1, int i, String s2, int i1, int i2, boolean flag, int i3, Object extra) {
        return p.n(s1, i, s2, i1, i2, flag, i3, extra);
    }

    public static String n0(String s1, char c, String s2, int i, Object extra) {
        return q.n0(s1, c, s2, i, extra);
    }

    public static String o(CharSequence sequence, int i) {
        return p.o(sequence, i);
    }

    public static CharSequence o0(CharSequence sequence) {
        return q.o0(sequence);
    }

    /**
     * Unlike its neighbours, this calls s.p0 on the superclass rather than on p or q.
     */
    public static String p0(String s1, int i) {
        return s.p0(s1, i);
    }

    public static String r(String s1, char c, char c1, boolean flag, int i, Object extra) {
        return p.r(s1, c, c1, flag, i, extra);
    }

    public static String s(String s1, String s2, String s3, boolean flag, int i, Object extra) {
        return p.s(s1, s2, s3, flag, i, extra);
    }

    public static boolean t(String s1, String s2, int i, boolean flag) {
        return p.t(s1, s2, i, flag);
    }

    public static boolean u(String s1, String s2, boolean flag) {
        return p.u(s1, s2, flag);
    }

    public static boolean v(String s1, String s2, int i, boolean flag, int i1, Object extra) {
        return p.v(s1, s2, i, flag, i1, extra);
    }

    public static boolean w(String s1, String s2, boolean flag, int i, Object extra) {
        return p.w(s1, s2, flag, i, extra);
    }
}
