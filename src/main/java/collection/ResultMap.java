package collection;

import java.util.HashMap;

/** The map the client layer keeps per-key results and callbacks in. */
public class ResultMap<K, V> extends HashMap<K, V> {

    public ResultMap() {
    }

    public ResultMap(int initialCapacity) {
        super(initialCapacity);
    }
}
