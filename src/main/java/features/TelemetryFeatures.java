package features;

import com.google.android.gms.common.Feature;

/** The features of the telemetry service. */
public final class TelemetryFeatures {
    /** Taking telemetry data from clients. */
    public static final Feature TELEMETRY_FEATURE = new Feature("client_telemetry", 1L);
    public static final Feature[] REQUIRED_FEATURES = {TELEMETRY_FEATURE};

    private TelemetryFeatures() {
    }
}
