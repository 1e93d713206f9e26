package collections;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base of SetUtils.
 */
public class SetUtilsBase {
    /** A new set of the set's elements and then the others, in order. */
    public static Set plus(Set set, Iterable elements) {
        Set result = new LinkedHashSet<>(set);
        MutableCollectionOps.addAll(result, elements);
        return result;
    }
}
