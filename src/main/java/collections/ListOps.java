package collections;

import java.util.Collections;
import java.util.List;

final class ListOps {
    /** A read-only list of the one element. */
    static List listOf(Object element) {
        return Collections.singletonList(element);
    }
}
