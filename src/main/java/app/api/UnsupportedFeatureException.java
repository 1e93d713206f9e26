/*
 * Thrown when a required feature is missing; the message names that feature.
 */
package app.api;

import com.google.android.gms.common.Feature;

public final class UnsupportedFeatureException extends UnsupportedOperationException {
    private final Feature feature;

    public UnsupportedFeatureException(Feature unsupportedFeature) {
        this.feature = unsupportedFeature;
    }

    @Override
    public String getMessage() {
        // A null feature gives the message "Missing null".
        return "Missing " + String.valueOf(feature);
    }
}
