package collections;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

import functions.Function1;
import sequence.Sequence;
import stdlib.Pair;
import text.Appender;

/**
 * Base of CollectionUtils. Lists and sets returned are new, except where a method says it changes
 * its receiver.
 */
public class CollectionUtilsBase {
    /** The elements in iteration order, without repeats. */
    public static Set toSet(Iterable iterable) {
        return (Set) toCollection(iterable, new LinkedHashSet<>());
    }

    /** Adds every element to destination and returns it. */
    public static Collection toCollection(Iterable iterable, Collection destination) {
        MutableCollectionOps.addAll(destination, iterable);
        return destination;
    }

    /** A lazy view: each iteration of the sequence iterates the Iterable anew. */
    public static Sequence asSequence(Iterable iterable) {
        return iterable::iterator;
    }

    public static List toMutableList(Iterable iterable) {
        return (List) toCollection(iterable, new ArrayList<>());
    }

    /** The first n elements (all when n is above the size); IllegalArgumentException below 0. */
    public static List take(List list, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }

    /** first, last, removeFirst and removeLast throw NoSuchElementException on an empty list. */
    public static Object first(List list) {
        return list.get(indexIn(list, 0));
    }

    public static Object last(List list) {
        return list.get(indexIn(list, list.size() - 1));
    }

    /** Removes the first element from list and returns it. */
    public static Object removeFirst(List list) {
        return list.remove(indexIn(list, 0));
    }

    public static Object removeLast(List list) {
        return list.remove(indexIn(list, list.size() - 1));
    }

    private static int indexIn(List list, int index) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return index;
    }

    /** The only element, or null when there are none or more than one. */
    public static Object singleOrNull(Iterable iterable) {
        Iterator it = iterable.iterator();
        Object single = it.hasNext() ? it.next() : null;
        return it.hasNext() ? null : single;
    }

    /**
     * Appends prefix, the elements (through transform when given) between separators, then
     * postfix. With limit 0 or more, only that many elements are appended, then truncated.
     * Mask bits (after the buffer, which has none): 2 separator ", ", 4 prefix "", 8 postfix "",
     * 16 limit -1 (none), 32 truncated "...", 64 transform null. IO errors come as
     * UncheckedIOException.
     */
    public static Appendable joinTo(Iterable iterable, Appendable buffer, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object defaults) {
        int max = (mask & 16) != 0 ? -1 : limit;
        try {
            buffer.append((mask & 4) != 0 ? "" : prefix);
            int count = 0;
            for (Object element : iterable) {
                if (count++ > 0) {
                    buffer.append((mask & 2) != 0 ? ", " : separator);
                }
                if (max >= 0 && count > max) {
                    buffer.append((mask & 32) != 0 ? "..." : truncated);
                    break;
                }
                Appender.appendElement(buffer, element, (mask & 64) != 0 ? null : transform);
            }
            buffer.append((mask & 8) != 0 ? "" : postfix);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return buffer;
    }

    /** As joinTo into a new StringBuilder; the mask bits are joinTo's shifted down by one (1 separator … 32 transform). */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix,
            int limit, CharSequence truncated, Function1 transform, int mask, Object defaults) {
        return joinTo(iterable, new StringBuilder(), separator, prefix, postfix, limit, truncated, transform, mask << 1, defaults)
                .toString();
    }

    public static List filterNotNull(Iterable iterable) {
        List list = toMutableList(iterable);
        list.removeIf(Objects::isNull);
        return list;
    }

    /** The elements without the first occurrence of element. */
    public static List minus(Collection collection, Object element) {
        List list = new ArrayList<>(collection);
        list.remove(element);
        return list;
    }

    public static List plus(Collection collection, Iterable elements) {
        return (List) toCollection(elements, new ArrayList<>(collection));
    }

    public static List plus(Collection collection, Object[] elements) {
        List list = new ArrayList<>(collection);
        Collections.addAll(list, elements);
        return list;
    }

    /** The elements in first-seen order, without repeats. */
    public static List distinct(Collection collection) {
        return new ArrayList<>(new LinkedHashSet<>(collection));
    }

    /** The greatest element; NoSuchElementException when there is none. */
    public static Comparable max(Iterable iterable) {
        return Collections.max(toMutableList(iterable));
    }

    /** Pairs of the elements at the same position, as long as the shorter of the two. */
    public static List zip(Iterable iterable, Iterable other) {
        List<Pair> pairs = new ArrayList<>();
        Iterator a = iterable.iterator();
        Iterator b = other.iterator();
        while (a.hasNext() && b.hasNext()) {
            pairs.add(new Pair<>(a.next(), b.next()));
        }
        return pairs;
    }
}
