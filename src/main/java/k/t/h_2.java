package k.t;

/**
 * kotlin.ranges.IntRange (a progression with step 1) under the name that k.t.l uses.
 */
public class h_2 extends f_2 {
    public h_2(int first, int last) {
        super(first, last, 1);
    }
}
