package k.s.c;

/**
 * kotlin.jvm.functions.Function1 under the name that k.* uses.
 */
public interface l<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
