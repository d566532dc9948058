package k.t;

import kotlin.ranges.IntProgression;

/**
 * kotlin.ranges.IntProgression under the name that k.t.l uses.
 */
public class f_2 extends IntProgression {
    public f_2(int first, int last, int step) {
        super(first, last, step);
    }

    static f_2 of(IntProgression progression) {
        return new f_2(progression.getFirst(), progression.getLast(), progression.getStep());
    }
}
