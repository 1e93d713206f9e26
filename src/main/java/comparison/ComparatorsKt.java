/*
 * Exposes natural-order comparison as static methods that forward their arguments unchanged to
 * ComparatorBase.
 */
package comparison;

import java.util.Comparator;

public final class ComparatorsKt extends ComparatorsFacadeBase {
    public static Comparator naturalOrder() {
        return ComparatorBase.naturalOrder();
    }

    public static int compare(Comparable a, Comparable b) {
        return ComparatorBase.compare(a, b);
    }
}
