package collections;

import java.util.Collections;
import java.util.Map;

import stdlib.Pair;

final class MapFactory {
    /**
     * A HashMap capacity that holds expectedSize entries at the default load factor (0.75)
     * without a rehash.
     */
    static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75f + 1f) : Integer.MAX_VALUE;
    }

    /** A read-only map of the one pair. */
    static Map mapOf(Pair pair) {
        return Collections.singletonMap(pair.first, pair.second);
    }
}
