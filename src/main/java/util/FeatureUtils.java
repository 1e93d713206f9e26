package util;

import com.google.android.gms.common.Feature;

/** Lookups in arrays of features. */
public final class FeatureUtils {

    private FeatureUtils() {
    }

    /** Whether the array holds a feature equal to the given one (same name and version). */
    public static boolean contains(Feature[] features, Feature feature) {
        for (Feature candidate : features) {
            if (candidate.equals(feature)) {
                return true;
            }
        }
        return false;
    }
}
