/*
 * Raw-typed static helpers over Sequence. The List conversion and joinToString go through
 * asIterable, so CollectionUtilsBase walks an iterator taken from the sequence. filter and
 * filterNot share one iterator that looks ahead by one value and holds it until next() takes it.
 */
package sequence;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import collections.CollectionUtilsBase;
import functions.Function1;

/**
 * Base of SequencesKt. drop, filter and filterNot stay lazy: they return sequences that do their
 * work while iterated.
 */
public class SequenceBase {
    /**
     * Each walk of the returned Iterable calls sequence.iterator() anew, so a single-use sequence
     * from SequenceBuilders.asSequence throws on a second walk.
     */
    public static Iterable asIterable(Sequence sequence) {
        return sequence::iterator;
    }

    public static List toList(Sequence sequence) {
        return CollectionUtilsBase.toMutableList(asIterable(sequence));
    }

    /** Skips the first n values; IllegalArgumentException for a negative n. */
    public static Sequence drop(Sequence sequence, int n) {
        // Checked when drop is called, not when the result is iterated.
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        return () -> {
            Iterator it = sequence.iterator();
            // Stops early on a short source, so dropping 5 from 3 values gives an empty iterator
            // rather than an error.
            for (int i = 0; i < n && it.hasNext(); i++) {
                it.next();
            }
            return it;
        };
    }

    /** The first value; NoSuchElementException for an empty sequence. */
    public static Object first(Sequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            throw new NoSuchElementException("Sequence is empty.");
        }
        return it.next();
    }

    /** The values for which predicate returns Boolean.TRUE. */
    public static Sequence filter(Sequence sequence, Function1 predicate) {
        return filtered(sequence, predicate, true);
    }

    public static Sequence filterNot(Sequence sequence, Function1 predicate) {
        return filtered(sequence, predicate, false);
    }

    private static Sequence filtered(Sequence sequence, Function1 predicate, boolean keep) {
        return () -> new Iterator() {
            private final Iterator it = sequence.iterator();
            private Object next;
            private boolean ready;

            @Override
            public boolean hasNext() {
                // Pulls values until one passes or the source runs out, calling predicate once per
                // pulled value. ready stays true until next() takes the value, so repeated
                // hasNext() calls skip nothing.
                while (!ready && it.hasNext()) {
                    next = it.next();
                    // Any predicate result other than Boolean.TRUE counts as false, so filterNot
                    // keeps values whose predicate gives null. For example, with 1, 2, 3 and an
                    // is-even predicate, filter gives 2 and filterNot gives 1 and 3.
                    ready = Boolean.TRUE.equals(predicate.invoke(next)) == keep;
                }
                return ready;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Clearing ready makes the next hasNext() call fetch a new value.
                ready = false;
                return next;
            }
        };
    }

    /** As collections.CollectionUtils.joinToString, with the same mask bits. */
    public static String joinToString(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit,
            CharSequence truncated, Function1 transform, int mask, Object defaults) throws IOException {
        return CollectionUtilsBase.joinToString(asIterable(sequence), separator, prefix, postfix, limit, truncated, transform, mask,
                defaults);
    }
}
