package collections;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import bytes.ByteBuf;
import functions.Function1;

/**
 * Base of ArrayUtils. The lists returned are new, so changes do not reach the array.
 */
public class ArrayUtilsBase {
    public static List toMutableList(Object[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }

    public static boolean contains(Object[] array, Object value) {
        return indexOf(array, value) >= 0;
    }

    /** The first index holding an element equal to value, or -1. */
    public static int indexOf(Object[] array, Object value) {
        for (int i = 0; i < array.length; i++) {
            if (Objects.equals(array[i], value)) {
                return i;
            }
        }
        return -1;
    }

    public static double sum(double[] array) {
        double sum = 0;
        for (double d : array) {
            sum += d;
        }
        return sum;
    }

    /** NaN for an empty array. */
    public static double average(double[] array) {
        return sum(array) / array.length;
    }

    /** A ByteBuf holding a copy of the bytes. */
    public static ByteBuf toByteBuf(byte[] array) {
        return new ByteBuf(array);
    }

    /** first, last and lastChar throw NoSuchElementException on an empty array. */
    public static Object first(Object[] array) {
        checkNotEmpty(array.length);
        return array[0];
    }

    public static Object last(Object[] array) {
        checkNotEmpty(array.length);
        return array[array.length - 1];
    }

    public static char lastChar(char[] array) {
        checkNotEmpty(array.length);
        return array[array.length - 1];
    }

    private static void checkNotEmpty(int length) {
        if (length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
    }

    /** The number of elements. */
    public static int count(Object[] array) {
        return array.length;
    }

    /** The element at index; ArrayIndexOutOfBoundsException outside the array. */
    public static Object get(Object[] array, int index) {
        return array[index];
    }

    /** As CollectionUtils.joinToString, with the same mask bits. */
    public static String joinToString(Object[] array, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit,
            CharSequence truncated, Function1 transform, int mask, Object defaults) throws IOException {
        return CollectionUtilsBase.joinToString(Arrays.asList(array), separator, prefix, postfix, limit, truncated, transform, mask,
                defaults);
    }

    public static List sortedWith(Object[] array, Comparator comparator) {
        List list = toMutableList(array);
        list.sort(comparator);
        return list;
    }

    public static List reversed(Object[] array) {
        List list = toMutableList(array);
        Collections.reverse(list);
        return list;
    }

    /** The elements in first-seen order, without repeats. */
    public static List distinct(Object[] array) {
        return new ArrayList<>(new LinkedHashSet<>(Arrays.asList(array)));
    }
}
