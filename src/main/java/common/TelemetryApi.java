package common;

import com.google.android.gms.common.internal.TelemetryData;

import tasks.Task;

/** Sends telemetry data to the device's telemetry service. */
public interface TelemetryApi {
    /** The Task completes once the service has taken the data. */
    Task<Void> sendTelemetryData(TelemetryData data);
}
