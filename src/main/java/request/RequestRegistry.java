package request;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The builders made so far, by key; a later builder with the same key replaces the earlier one.
 */
public final class RequestRegistry {
    public static final Map<String, Request.Builder<?>> builders =
            Collections.synchronizedMap(new HashMap<>());

    private RequestRegistry() {
    }

    static void register(Request.Builder<?> builder) {
        builders.put(builder.key, builder);
    }

    public static void clearAll() {
        builders.clear();
    }
}
