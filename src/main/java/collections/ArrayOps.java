package collections;

import java.util.Arrays;
import java.util.List;

/**
 * Overloads that end in (int mask, Object defaults) apply defaults first: bit i of mask set means
 * value parameter i (counted from 0 after the array) takes its default; defaults is unused.
 */
final class ArrayOps {
    static void fill(Object[] array, Object value, int fromIndex, int toIndex) {
        Arrays.fill(array, fromIndex, toIndex, value);
    }

    /** Mask bit 2: fromIndex 0; bit 4: toIndex the array length. */
    static void fillRange(Object[] array, Object value, int fromIndex, int toIndex, int mask, Object defaults) {
        fill(array, value, (mask & 2) != 0 ? 0 : fromIndex, (mask & 4) != 0 ? array.length : toIndex);
    }

    /** A fixed-size view: set writes through to the array. */
    static List toList(Object[] array) {
        return ArrayUtil.asList(array);
    }

    /** Copies array[startIndex, endIndex) into destination at destinationOffset; returns destination. */
    static byte[] copyBytes(byte[] array, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        System.arraycopy(array, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }

    /** Mask bit 2: destinationOffset 0; bit 4: startIndex 0; bit 8: endIndex the array length. */
    static byte[] copyBytesRange(byte[] array, byte[] destination, int destinationOffset, int startIndex, int endIndex,
            int mask, Object defaults) {
        return copyBytes(array, destination, (mask & 2) != 0 ? 0 : destinationOffset, (mask & 4) != 0 ? 0 : startIndex,
                (mask & 8) != 0 ? array.length : endIndex);
    }

    /** As copyBytesRange, for object arrays. */
    static Object[] copyObjectsRange(Object[] array, Object[] destination, int destinationOffset, int startIndex, int endIndex,
            int mask, Object defaults) {
        int start = (mask & 4) != 0 ? 0 : startIndex;
        int end = (mask & 8) != 0 ? array.length : endIndex;
        System.arraycopy(array, start, destination, (mask & 2) != 0 ? 0 : destinationOffset, end - start);
        return destination;
    }

    /** A new array of array[fromIndex, toIndex). */
    static byte[] copyOfBytes(byte[] array, int fromIndex, int toIndex) {
        return Arrays.copyOfRange(array, fromIndex, toIndex);
    }

    /** A new array of array1's type holding array1, then array2. */
    static Object[] concat(Object[] array1, Object[] array2) {
        Object[] result = Arrays.copyOf(array1, array1.length + array2.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);
        return result;
    }
}
