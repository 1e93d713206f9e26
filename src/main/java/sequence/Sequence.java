package sequence;

import java.util.Iterator;

/**
 * A lazily evaluated sequence of values: nothing is computed until iterator() is walked.
 */
public interface Sequence<T> {
    Iterator<T> iterator();
}
