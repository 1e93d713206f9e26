/*
 * Static helpers for a value class's equals, hashCode and toString; toStringHelper returns a
 * builder whose add calls chain and whose toString renders the pairs.
 */
package common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Null-safe equality, hashing and toString building for value classes. */
public final class Objects {

    private Objects() {
    }

    public static boolean equal(Object a, Object b) {
        // a == b covers two nulls and the same instance; a null a with a non-null b gives false.
        return a == b || (a != null && a.equals(b));
    }

    public static int hashCode(Object... values) {
        // Order matters, and with no values the result is 1.
        return Arrays.hashCode(values);
    }

    public static ToStringHelper toStringHelper(Object instance) {
        return new ToStringHelper(instance);
    }

    /** Builds "SimpleName{key=value, ...}" from the pairs added in order. */
    public static final class ToStringHelper {
        private final Object instance;
        private final List<String> fields = new ArrayList<>();

        private ToStringHelper(Object instance) {
            this.instance = instance;
        }

        public ToStringHelper add(String name, Object value) {
            // A null value shows as "null"; repeated names are kept.
            this.fields.add(name + "=" + value);
            return this;
        }

        @Override
        public String toString() {
            // For example, add("x", 1).add("y", null) on a Point gives "Point{x=1, y=null}".
            return this.instance.getClass().getSimpleName() + "{" + String.join(", ", this.fields) + "}";
        }
    }
}
