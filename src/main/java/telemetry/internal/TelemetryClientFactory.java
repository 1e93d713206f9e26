/*
 * Builds the TelemetryServiceClient that GoogleApi asks for when it connects the telemetry API.
 */
package telemetry.internal;

import android.content.Context;
import android.os.Looper;

import app.api.Api;

import api.internal.ConnectionCallbacks;
import api.internal.OnConnectionFailedListener;

import common.ClientSettings;
import common.TelemetryOptions;

final class TelemetryClientFactory extends Api.ClientBuilder {
    @Override
    public final Api.ApiClient buildClient(Context context, Looper looper, ClientSettings settings, Object optionsObject, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failedListener)
    {
        // The options arrive untyped from the raw builder, and the cast assumes this factory is
        // only registered with a TelemetryOptions Api.
        TelemetryOptions options = (TelemetryOptions)optionsObject;
        return new TelemetryServiceClient(context, looper, settings, options, connectionCallbacks, failedListener);
    }
}
