/*
 * Static sequence helpers that convert between sequences, iterators, iterables and lists, and that
 * filter, skip, join and generate. Each call forwards its arguments unchanged, to SequenceBuilders
 * for asSequence and generateSequence and to SequenceBase for the rest, and returns that result as
 * is.
 */
package sequence;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import functions.Function1;

public final class SequencesKt extends SequenceBase {
    public static Iterable asIterable(Sequence sequence) {
        return SequenceBase.asIterable(sequence);
    }

    public static Sequence asSequence(Iterator it) {
        return SequenceBuilders.asSequence(it);
    }

    /**
     * n is forwarded as given, and negative counts are left to SequenceBase.
     */
    public static Sequence drop(Sequence sequence, int n) {
        return SequenceBase.drop(sequence, n);
    }

    /**
     * Returns Object; what an empty sequence gives is decided by SequenceBase.
     */
    public static Object first(Sequence sequence) {
        return SequenceBase.first(sequence);
    }

    /**
     * Only joinToString declares IOException, so callers must catch or rethrow it; separator,
     * prefix, postfix, limit, truncated, transform, mask and defaults are all passed on without
     * checks.
     */
    public static String joinToString(Sequence sequence, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object defaults) throws IOException {
        return SequenceBase.joinToString(sequence, separator, prefix, postfix, limit, truncated, transform, mask, defaults);
    }

    public static Sequence filter(Sequence sequence, Function1 predicate) {
        return SequenceBase.filter(sequence, predicate);
    }

    public static List toList(Sequence sequence) {
        return SequenceBase.toList(sequence);
    }

    /**
     * Takes the same predicate type as filter, so one Function1 can be used with both.
     */
    public static Sequence filterNot(Sequence sequence, Function1 predicate) {
        return SequenceBase.filterNot(sequence, predicate);
    }

    /**
     * seed and next go to SequenceBuilders unchanged, so whether a null seed or a null result from
     * next ends the sequence is decided there.
     */
    public static Sequence generateSequence(Object seed, Function1 next) {
        return SequenceBuilders.generateSequence(seed, next);
    }
}
