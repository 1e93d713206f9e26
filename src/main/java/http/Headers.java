package http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * HTTP header names and values in the order they were added; a name holds one value.
 */
public class Headers {
    private final Map<String, String> values;

    private Headers(Map<String, String> values) {
        this.values = values;
    }

    public Set<String> names() {
        return Collections.unmodifiableSet(values.keySet());
    }

    public String get(String name) {
        return values.get(name);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.values.putAll(values);
        return builder;
    }

    public static class Builder {
        private final Map<String, String> values = new LinkedHashMap<>();

        /**
         * Replaces an earlier value of the same name.
         */
        public Builder add(String name, String value) {
            values.put(name, value);
            return this;
        }

        public Headers build() {
            return new Headers(new LinkedHashMap<>(values));
        }
    }
}
