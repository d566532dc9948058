package k.v;

import kotlin.sequences.Sequence;

/**
 * kotlin.sequences.Sequence under the name that k.v.d_2 uses.
 */
public interface c_2<T> extends Sequence<T> {
    @SuppressWarnings("unchecked")
    static <T> c_2<T> of(Sequence<T> sequence) {
        return sequence instanceof c_2 ? (c_2<T>) sequence : sequence::iterator;
    }
}
