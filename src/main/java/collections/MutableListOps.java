package collections;

import java.util.Collections;
import java.util.List;

final class MutableListOps {
    /** Reverses list in place. */
    static void reverse(List list) {
        Collections.reverse(list);
    }
}
