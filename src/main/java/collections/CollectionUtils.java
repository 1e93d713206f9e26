package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import functions.Function1;

import sequence.Sequence;

/**
 * Static forwarders only; behaviour lives in CollectionsOps, ListOps, IterableOps, MutableListOps,
 * MutableCollectionOps and CollectionUtilsBase.
 */
public final class CollectionUtils extends CollectionUtilsBase {


    public static int size(List list) {
        return CollectionsOps.size(list);
    }

    public static List listOf(Object obj) {
        return ListOps.listOf(obj);
    }

    public static ArrayList arrayListOf(Object... args) {
        return CollectionsOps.arrayListOf(args);
    }

    /**
     * The range, n and $mask arguments are passed through as given.
     */
    public static int binarySearch(List $receiver, Comparable element, int fromIndex, int toIndex, int n, Object $mask) {
        return CollectionsOps.binarySearch($receiver, element, fromIndex, toIndex, n, $mask);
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

    public static List toList(Object... $receiver) {
        return CollectionsOps.toList($receiver);
    }

    /**
     * Takes no arguments; whatever it clears is held inside CollectionsOps.
     */
    public static void clear() {
        CollectionsOps.clear();
    }

    /**
     * Delegates to IterableOps with the caller's default size.
     */
    public static int sizeOrDefault(Iterable $receiver, int defaultSize) {
        return IterableOps.sizeOrDefault($receiver, defaultSize);
    }

    /**
     * Reverses the given list through MutableListOps rather than returning a copy.
     */
    public static void reverse(List $receiver) {
        MutableListOps.reverse($receiver);
    }

    /**
     * Two addAll overloads accept an Iterable or an array of elements.
     */
    public static boolean addAll(Collection $receiver, Iterable elements) {
        return MutableCollectionOps.addAll($receiver, elements);
    }

    public static boolean addAll(Collection $receiver, Object[] elements) {
        return MutableCollectionOps.addAll($receiver, elements);
    }

    /**
     * From here on, every call goes to CollectionUtilsBase.
     */
    public static Set toSet(Iterable $receiver) {
        return CollectionUtilsBase.toSet($receiver);
    }

    public static Collection toCollection(Iterable $receiver, Collection destination) {
        return CollectionUtilsBase.toCollection($receiver, destination);
    }

    public static Sequence asSequence(Iterable $receiver) {
        return CollectionUtilsBase.asSequence($receiver);
    }

    public static List toMutableList(Iterable $receiver) {
        return CollectionUtilsBase.toMutableList($receiver);
    }

    public static List take(List $receiver, int n) {
        return CollectionUtilsBase.take($receiver, n);
    }

    public static Object first(List $receiver) {
        return CollectionUtilsBase.first($receiver);
    }

    public static Object last(List $receiver) {
        return CollectionUtilsBase.last($receiver);
    }

    /**
     * Writes into the given Appendable and returns it; i and obj pass through unchanged.
     */
    public static Appendable joinTo(Iterable $receiver, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int i, Object obj) {
        return CollectionUtilsBase.joinTo($receiver, buffer, separator, prefix, postfix, limit, truncated, transform, i, obj);
    }

    /**
     * Same arguments as joinTo, but without a caller-supplied buffer.
     */
    public static String joinToString(Iterable $receiver, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int i, Object obj) {
        return CollectionUtilsBase.joinToString($receiver, separator, prefix, postfix, limit, truncated, transform, i, obj);
    }

    public static List filterNotNull(Iterable $receiver) {
        return CollectionUtilsBase.filterNotNull($receiver);
    }

    public static List minus(Collection $receiver, Object o) {
        return CollectionUtilsBase.minus($receiver, o);
    }

    public static Object removeLast(List $receiver) {
        return CollectionUtilsBase.removeLast($receiver);
    }

    public static Comparable max(Iterable $receiver) {
        return CollectionUtilsBase.max($receiver);
    }

    public static List plus(Collection $receiver, Iterable elements) {
        return CollectionUtilsBase.plus($receiver, elements);
    }

    /**
     * The array overload of plus; both overloads share one receiver type.
     */
    public static List plus(Collection $receiver, Object[] elements) {
        return CollectionUtilsBase.plus($receiver, elements);
    }

    public static Object singleOrNull(Iterable $receiver) {
        return CollectionUtilsBase.singleOrNull($receiver);
    }

    public static Object removeFirst(List $receiver) {
        return CollectionUtilsBase.removeFirst($receiver);
    }

    public static List zip(Iterable $receiver, Iterable other) {
        return CollectionUtilsBase.zip($receiver, other);
    }

    public static List distinct(Collection $receiver) {
        return CollectionUtilsBase.distinct($receiver);
    }
}
