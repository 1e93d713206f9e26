/*
 * Builds sequences in two ways. One wraps an existing iterator for a single pass. The other
 * computes each value from the previous one only when hasNext() asks for it.
 */
package sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

import functions.Function1;

final class SequenceBuilders {
    /** A sequence over it; a second iteration throws IllegalStateException. */
    static Sequence asSequence(Iterator it) {
        AtomicBoolean used = new AtomicBoolean();
        return () -> {
            // getAndSet checks and marks in one atomic step, so of two racing first calls only one
            // gets the iterator.
            if (used.getAndSet(true)) {
                throw new IllegalStateException("This sequence can be consumed only once.");
            }
            return it;
        };
    }

    /** seed, next(seed), next(next(seed)), … up to the first null; empty for a null seed. */
    static Sequence generateSequence(Object seed, Function1 next) {
        return () -> new Iterator() {
            private Object item;
            private boolean started;
            private boolean ready;

            @Override
            public boolean hasNext() {
                if (!ready) {
                    // For seed 1 and a next that returns x+1 while x<3 and null otherwise, the
                    // values are 1, 2, 3.
                    item = started ? next.invoke(item) : seed;
                    started = true;
                    ready = true;
                }
                // Once item is null, ready stays true, so later calls return false without calling
                // next again.
                return item != null;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                ready = false;
                return item;
            }
        };
    }
}
