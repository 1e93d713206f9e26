/*
 * Holds a feature's name and version as an immutable value; equality, hashing and text all use
 * both fields.
 */
package com.google.android.gms.common;

import common.Objects;

/** A named, versioned capability that a service offers and a call may require. */
public final class Feature {
    private final String name;
    private final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }

    /** The feature's name. */
    public String getName() {
        return this.name;
    }

    /** The feature's version. */
    public long getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Feature)) {
            return false;
        }
        Feature feature = (Feature) other;
        // Both fields must match, so the same name at versions 3 and 4 gives two unequal features;
        // any non-Feature, including null, gives false.
        return Objects.equal(this.name, feature.name) && this.version == feature.version;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal features hash alike.
        return Objects.hashCode(this.name, this.version);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("name", this.name).add("version", this.version).toString();
    }
}
