package comparison;

import java.util.Comparator;

final class ComparatorBase {
    /** Orders Comparables by compareTo, nulls first. */
    static Comparator naturalOrder() {
        return (a, b) -> compare((Comparable) a, (Comparable) b);
    }

    /** a.compareTo(b), with null before any value. */
    static int compare(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null || b == null) {
            return a == null ? -1 : 1;
        }
        return a.compareTo(b);
    }
}
