/*
 * Array helpers that forward each call unchanged to ArrayOps or to the inherited ArrayUtilsBase
 * statics, adding no checks or logic of their own. fill, toList, the byte and object copy methods,
 * fillRange and concat go to ArrayOps; every method from toMutableList onward goes to
 * ArrayUtilsBase. Return values and exceptions come straight from the delegate.
 */
package collections;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

import functions.Function1;

import bytes.ByteBuf;

public final class ArrayUtils extends ArrayUtilsBase {

    public static void fill(Object[] array, Object value, int fromIndex, int toIndex) {
        ArrayOps.fill(array, value, fromIndex, toIndex);
    }

    public static List toList(Object[] array) {
        return ArrayOps.toList(array);
    }

    public static byte[] copyBytes(byte[] array, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        return ArrayOps.copyBytes(array, destination, destinationOffset, startIndex, endIndex);
    }

    /**
     * The mask and defaults arguments are handed on untouched; this class gives them no meaning of
     * its own.
     */
    public static byte[] copyBytesRange(byte[] array, byte[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object defaults) {
        return ArrayOps.copyBytesRange(array, destination, destinationOffset, startIndex, endIndex, mask, defaults);
    }

    public static Object[] copyObjectsRange(Object[] array, Object[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object defaults) {
        return ArrayOps.copyObjectsRange(array, destination, destinationOffset, startIndex, endIndex, mask, defaults);
    }

    public static byte[] copyOfBytes(byte[] array, int fromIndex, int toIndex) {
        return ArrayOps.copyOfBytes(array, fromIndex, toIndex);
    }

    public static void fillRange(Object[] array, Object value, int fromIndex, int toIndex, int mask, Object defaults) {
        ArrayOps.fillRange(array, value, fromIndex, toIndex, mask, defaults);
    }

    public static Object[] concat(Object[] array1, Object[] array2) {
        return ArrayOps.concat(array1, array2);
    }

    public static List toMutableList(Object[] array) {
        // The call is qualified with the base class on purpose. A static with the same signature
        // declared here hides the inherited one, so an unqualified call would resolve to this
        // method and call itself without end.
        return ArrayUtilsBase.toMutableList(array);
    }

    public static boolean contains(Object[] array, Object value) {
        return ArrayUtilsBase.contains(array, value);
    }

    public static double sum(double[] array) {
        return ArrayUtilsBase.sum(array);
    }

    public static ByteBuf toByteBuf(byte[] array) {
        return ArrayUtilsBase.toByteBuf(array);
    }

    public static Object first(Object[] array) {
        return ArrayUtilsBase.first(array);
    }

    public static int count(Object[] array) {
        return ArrayUtilsBase.count(array);
    }

    public static Object get(Object[] array, int index) {
        return ArrayUtilsBase.get(array, index);
    }

    public static int indexOf(Object[] array, Object value) {
        return ArrayUtilsBase.indexOf(array, value);
    }

    /**
     * The only method here that declares IOException, which it passes on from the delegate.
     */
    public static String joinToString(Object[] array, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object defaults) throws IOException {
        return ArrayUtilsBase.joinToString(array, separator, prefix, postfix, limit, truncated, transform, mask, defaults);
    }

    public static double average(double[] array) {
        return ArrayUtilsBase.average(array);
    }

    public static Object last(Object[] array) {
        return ArrayUtilsBase.last(array);
    }

    public static char lastChar(char[] array) {
        return ArrayUtilsBase.lastChar(array);
    }

    public static List sortedWith(Object[] array, Comparator comparator) {
        return ArrayUtilsBase.sortedWith(array, comparator);
    }

    public static List reversed(Object[] array) {
        return ArrayUtilsBase.reversed(array);
    }

    public static List distinct(Object[] array) {
        return ArrayUtilsBase.distinct(array);
    }
}
