/*
 * Hands out the shared immutable empty set from Collections.
 */
package collections;

import java.util.Collections;
import java.util.Set;

final class SetOps {
    static Set emptySet() {
        return Collections.emptySet();
    }
}
