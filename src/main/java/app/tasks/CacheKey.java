/*
 * Immutable key for one name string. The hash is computed once in the constructor and returned by
 * hashCode. equals compares names with TextUtils.equals, so two null names count as equal.
 */
package app.tasks;

import android.text.TextUtils;

import java.util.Arrays;

public class CacheKey {
    public final String name;
    public final int hash;

    public CacheKey(String name) {
        this.name = name;
        this.hash = hashValues(name);
    }

    public static int hashValues(Object... values) {
        return Arrays.hashCode(values);
    }

    public static CacheKey of(String name) {
        return new CacheKey(name);
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        // The exact class must match, so an instance of a subclass never equals a CacheKey.
        if (that == null || CacheKey.class != that.getClass()) {
            return false;
        }
        CacheKey thatKey = (CacheKey) that;
        return TextUtils.equals(name, thatKey.name);
    }

    @Override
    public final int hashCode() {
        return hash;
    }
}
