package common;

import android.os.Bundle;

import app.api.Api;

/** Options of the telemetry API; sent to the telemetry service when its client connects. */
public final class TelemetryOptions implements Api.ApiOptions {

    /** The options as the Bundle the service is given; no option is set so far. */
    public Bundle toBundle() {
        return new Bundle();
    }
}
