package collections;

import java.util.Collection;

final class IterableOps {
    /** The size of a Collection; for another Iterable, whose size is unknown, defaultSize. */
    static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
