package k.s.d;

/**
 * Stands for kotlin.jvm.internal.StringCompanionObject, the receiver of g_2.k.
 */
public final class v {
    public static final v a = new v();

    private v() {
    }
}
