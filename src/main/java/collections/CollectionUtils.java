/*
 * Collection helpers that forward each call unchanged to one of several delegates: CollectionsOps,
 * ListOps, IterableOps, MutableListOps, MutableCollectionOps, or the inherited CollectionUtilsBase
 * statics. This class adds no checks or logic of its own. All parameters and results use raw
 * types, so element types are not checked at this layer.
 */
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import functions.Function1;

import sequence.Sequence;

public final class CollectionUtils extends CollectionUtilsBase {


    public static int size(List list) {
        return CollectionsOps.size(list);
    }

    public static List listOf(Object element) {
        return ListOps.listOf(element);
    }

    /**
     * Varargs arrive as one Object[]. A caller who passes an existing array hands that same array
     * object to the delegate.
     */
    public static ArrayList arrayListOf(Object... args) {
        return CollectionsOps.arrayListOf(args);
    }

    /**
     * The range, mask and defaults arguments are passed through as given.
     */
    public static int binarySearch(List list, Comparable element, int fromIndex, int toIndex, int mask, Object defaults) {
        return CollectionsOps.binarySearch(list, element, fromIndex, toIndex, mask, defaults);
    }

    public static List emptyList() {
        return CollectionsOps.emptyList();
    }

    public static List mutableListOf(Object... args) {
        return CollectionsOps.mutableListOf(args);
    }

    public static List listOfNotNull(Object... args) {
        return CollectionsOps.listOfNotNull(args);
    }

    public static List toList(Object... args) {
        return CollectionsOps.toList(args);
    }

    /**
     * Takes no argument, so its whole effect lies in CollectionsOps.
     */
    public static void clear() {
        CollectionsOps.clear();
    }

    public static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return IterableOps.sizeOrDefault(iterable, defaultSize);
    }

    public static void reverse(List list) {
        MutableListOps.reverse(list);
    }

    /**
     * Java picks this overload for any Iterable argument and the Object[] overload for arrays,
     * since arrays are not Iterable.
     */
    public static boolean addAll(Collection collection, Iterable elements) {
        return MutableCollectionOps.addAll(collection, elements);
    }

    public static boolean addAll(Collection collection, Object[] elements) {
        return MutableCollectionOps.addAll(collection, elements);
    }

    public static Set toSet(Iterable iterable) {
        // Qualified with the base class so the call reaches the inherited static. An unqualified
        // call would resolve to this same-signature method and call itself without end.
        return CollectionUtilsBase.toSet(iterable);
    }

    public static Collection toCollection(Iterable iterable, Collection destination) {
        return CollectionUtilsBase.toCollection(iterable, destination);
    }

    public static Sequence asSequence(Iterable iterable) {
        return CollectionUtilsBase.asSequence(iterable);
    }

    public static List toMutableList(Iterable iterable) {
        return CollectionUtilsBase.toMutableList(iterable);
    }

    public static List take(List list, int n) {
        return CollectionUtilsBase.take(list, n);
    }

    public static Object first(List list) {
        return CollectionUtilsBase.first(list);
    }

    public static Object last(List list) {
        return CollectionUtilsBase.last(list);
    }

    /**
     * Writes into the given Appendable and returns it; mask and defaults pass through unchanged.
     */
    public static Appendable joinTo(Iterable iterable, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object defaults) {
        // Declares no checked exception, so Appendable's IOException cannot surface from here as a
        // checked exception.
        return CollectionUtilsBase.joinTo(iterable, buffer, separator, prefix, postfix, limit, truncated, transform, mask, defaults);
    }

    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object defaults) {
        return CollectionUtilsBase.joinToString(iterable, separator, prefix, postfix, limit, truncated, transform, mask, defaults);
    }

    public static List filterNotNull(Iterable iterable) {
        return CollectionUtilsBase.filterNotNull(iterable);
    }

    public static List minus(Collection collection, Object element) {
        return CollectionUtilsBase.minus(collection, element);
    }

    public static Object removeLast(List list) {
        return CollectionUtilsBase.removeLast(list);
    }

    public static Comparable max(Iterable iterable) {
        return CollectionUtilsBase.max(iterable);
    }

    public static List plus(Collection collection, Iterable elements) {
        return CollectionUtilsBase.plus(collection, elements);
    }

    /**
     * As with addAll, an array argument selects this overload and an Iterable argument selects the
     * one above.
     */
    public static List plus(Collection collection, Object[] elements) {
        return CollectionUtilsBase.plus(collection, elements);
    }

    public static Object singleOrNull(Iterable iterable) {
        return CollectionUtilsBase.singleOrNull(iterable);
    }

    public static Object removeFirst(List list) {
        return CollectionUtilsBase.removeFirst(list);
    }

    public static List zip(Iterable iterable, Iterable other) {
        return CollectionUtilsBase.zip(iterable, other);
    }

    public static List distinct(Collection collection) {
        return CollectionUtilsBase.distinct(collection);
    }
}
