/*
 * Adds elements from an Iterable or an array to a collection and reports whether the collection
 * changed.
 */
package collections;

import java.util.Collection;
import java.util.Collections;

final class MutableCollectionOps {
    /** Adds every element; true when collection changed. */
    static boolean addAll(Collection collection, Iterable elements) {
        boolean changed = false;
        for (Object element : elements) {
            // The |= keeps adding after a false result, such as a duplicate in a set.
            changed |= collection.add(element);
        }
        return changed;
    }

    static boolean addAll(Collection collection, Object[] elements) {
        return Collections.addAll(collection, elements);
    }
}
