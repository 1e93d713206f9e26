package app.action;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The key/value settings of one tracker's push target.
 */
public final class PushTarget {
    private static final Map<Object, PushTarget> TARGETS = new WeakHashMap<>();

    /** What put has stored, by key. */
    public final Map<String, String> values = new ConcurrentHashMap<>();

    /**
     * The tracker's target, made on first use and kept while the tracker lives.
     */
    public static synchronized PushTarget get(Object tracker) {
        return TARGETS.computeIfAbsent(tracker, t -> new PushTarget());
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
