/*
 * Wraps Arrays.asList, which returns a fixed-size list view backed by the given array.
 */
package collections;

import java.util.Arrays;
import java.util.List;

class ArrayUtil {
    static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
