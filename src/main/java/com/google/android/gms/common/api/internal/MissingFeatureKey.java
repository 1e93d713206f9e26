/*
 * Pairs an API key with a feature as one value that can serve as a key in hashed maps and sets.
 * Two instances are equal, and hash alike, exactly when both parts are equal. Static accessors
 * read each part from a given instance.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

import api.internal.ApiKey;
import api.internal.ConnectionHelper;
import common.Objects;

final class MissingFeatureKey {

    private final ApiKey<?> apiKey;
    private final Feature feature;

    MissingFeatureKey(ApiKey<?> apiKey, Feature feature, ConnectionHelper connectionHelper) {
        this.apiKey = apiKey;
        this.feature = feature;
    }

    static Feature getFeature(MissingFeatureKey featureKey) {

        return featureKey.feature;
    }

    static ApiKey<?> getApiKey(MissingFeatureKey featureKey) {

        return featureKey.apiKey;
    }

    @Override
    public final boolean equals(Object obj) {
        // Null or an object of another class is never equal; otherwise both the key and the
        // feature must match.
        if (obj != null && (obj instanceof MissingFeatureKey)) {
            boolean sameKey = Objects.equal(this.apiKey, ((MissingFeatureKey) obj).apiKey);
            boolean sameFeature = Objects.equal(this.feature, ((MissingFeatureKey) obj).feature);

            if (sameKey && sameFeature) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances always get equal
        // hashes.
        return Objects.hashCode(apiKey, feature);
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("key", apiKey).add("feature", feature).toString();
    }
}
