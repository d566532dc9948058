/*
 * Passes i to b_2.a and returns its result, adding no logic.
 */
package k.w;

public final class a_2 extends c_2 {
    public static int a(int i) {
        return b_2.a(i);
    }
}
