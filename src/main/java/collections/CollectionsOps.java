package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

final class CollectionsOps {
    /** The number of elements of list. */
    static int size(List list) {
        return list.size();
    }

    /** A shared read-only empty list. */
    static List emptyList() {
        return Collections.emptyList();
    }

    static ArrayList arrayListOf(Object... args) {
        return new ArrayList<>(Arrays.asList(args));
    }

    static List mutableListOf(Object... args) {
        return arrayListOf(args);
    }

    static List listOfNotNull(Object... args) {
        List list = arrayListOf(args);
        list.removeIf(Objects::isNull);
        return list;
    }

    /** A new list of the elements, which later changes to the array do not reach. */
    static List toList(Object... args) {
        return arrayListOf(args);
    }

    /**
     * The index of element in the sorted range [fromIndex, toIndex) of list, else
     * -(insertion point) - 1. Mask bit 2: fromIndex 0; bit 4: toIndex the list size; defaults is unused.
     */
    static int binarySearch(List list, Comparable element, int fromIndex, int toIndex, int mask, Object defaults) {
        int from = (mask & 2) != 0 ? 0 : fromIndex;
        int found = Collections.binarySearch(list.subList(from, (mask & 4) != 0 ? list.size() : toIndex), element);
        return found >= 0 ? from + found : found - from;
    }

    /** CollectionsOps keeps no state, so there is nothing to clear. */
    static void clear() {
    }
}
