package collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stdlib.Pair;

/**
 * Maps keep the order of their pairs (LinkedHashMap) except hashMapOf; a later pair with the same
 * key replaces the value.
 */
final class MapOps {
    /** A new map of map's entries and pair. */
    static Map plus(Map map, Pair pair) {
        Map result = toMutableMap(map);
        result.put(pair.first, pair.second);
        return result;
    }

    static Map emptyMap() {
        return Collections.emptyMap();
    }

    static Map mapOf(Pair... pairs) {
        return linkedMapOf(pairs);
    }

    static HashMap hashMapOf(Pair... pairs) {
        return putAll(new HashMap<>(MapFactory.mapCapacity(pairs.length)), Arrays.asList(pairs));
    }

    static Map linkedMapOf(Pair... pairs) {
        return toMap(Arrays.asList(pairs));
    }

    /** A map of an Iterable of Pairs. */
    static Map toMap(Iterable pairs) {
        return putAll(new LinkedHashMap<>(), pairs);
    }

    static Map toMutableMap(Map map) {
        return new LinkedHashMap<>(map);
    }

    /** A read-only copy: later changes to map do not reach it, and it cannot be changed. */
    static Map toSafeMap(Map map) {
        return Collections.unmodifiableMap(toMutableMap(map));
    }

    private static <M extends Map> M putAll(M map, Iterable pairs) {
        for (Object p : pairs) {
            map.put(((Pair) p).first, ((Pair) p).second);
        }
        return map;
    }
}
