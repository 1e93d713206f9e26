/*
 * Forwards emptySet to SetOps, and plus to the inherited SetUtilsBase version, qualified so it
 * does not call itself.
 */
package collections;

import java.util.Set;

public final class SetUtils extends SetUtilsBase {

    public static Set emptySet() {
        return SetOps.emptySet();
    }

    public static Set plus(Set set, Iterable elements) {
        return SetUtilsBase.plus(set, elements);
    }
}
