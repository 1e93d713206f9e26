package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

import api.internal.ApiKey;
import api.internal.ConnectionHelper;
import common.Objects;

/**
 * Identifies a pending missing feature by both API key and feature.
 */
final class Oooo0_2 {

    private final ApiKey<?> OooO00o;
    private final Feature OooO0O0;

    Oooo0_2(ApiKey<?> apiKey, Feature feature, ConnectionHelper connectionHelper) {
        this.OooO00o = apiKey;
        this.OooO0O0 = feature;
    }

    static Feature OooO00o(Oooo0_2 featureKey) {

        return featureKey.OooO0O0;
    }

    static ApiKey<?> OooO0O0(Oooo0_2 featureKey) {

        return featureKey.OooO00o;
    }

    /**
     * Equality and hashCode use both fields, so list indexOf, contains and remove match by value.
     * Handler message removal still needs the stored instance.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof Oooo0_2)) {
            boolean equals = Objects.equal(this.OooO00o, ((Oooo0_2) obj).OooO00o);
            boolean equals2 = Objects.equal(this.OooO0O0, ((Oooo0_2) obj).OooO0O0);

            if (equals && equals2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(OooO00o, OooO0O0);
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("key", OooO00o).add("feature", OooO0O0).toString();
    }
}
