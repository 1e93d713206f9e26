/*
 * Map helpers that forward each call to MapOps, or to MapFactory for mapCapacity and the
 * single-pair mapOf, with no logic of their own. Called with exactly one Pair, mapOf resolves to
 * mapOf(Pair) under Java's overload rules. Zero or several pairs reach the varargs version.
 */
package collections;

import java.util.HashMap;
import java.util.Map;

import stdlib.Pair;

public final class MapUtils extends MapUtilsBase {
    public static Map plus(Map map, Pair pair) {
        return MapOps.plus(map, pair);
    }

    public static int mapCapacity(int expectedSize) {
        return MapFactory.mapCapacity(expectedSize);
    }

    public static Map mapOf(Pair pair) {
        return MapFactory.mapOf(pair);
    }

    public static Map emptyMap() {
        return MapOps.emptyMap();
    }

    public static Map mapOf(Pair... pairs) {
        return MapOps.mapOf(pairs);
    }

    public static HashMap hashMapOf(Pair... pairs) {
        return MapOps.hashMapOf(pairs);
    }

    public static Map linkedMapOf(Pair... pairs) {
        return MapOps.linkedMapOf(pairs);
    }

    public static Map toMap(Iterable pairs) {
        return MapOps.toMap(pairs);
    }

    public static Map toMutableMap(Map map) {
        return MapOps.toMutableMap(map);
    }

    public static Map toSafeMap(Map map) {
        return MapOps.toSafeMap(map);
    }
}
