/*
 * A client-telemetry API client that sends TelemetryData to the service as a task. A static Api
 * ties the name, the client factory and the client key together, and GoogleApi uses them to create
 * a TelemetryServiceClient. Each send is wrapped in a TaskApiCall and submitted as a write.
 */
package telemetry.internal;

import android.content.Context;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;

import app.api.Api;
import app.api.GoogleApi;

import features.TelemetryFeatures;

import common.TelemetryApi;
import common.TelemetryOptions;

import tasks.Task;

public final class TelemetryClient extends GoogleApi<TelemetryOptions> implements TelemetryApi {
    public static final int DEFAULT_FLAGS = 0;

    private static final Api.ClientKey<TelemetryServiceClient> clientKey = new Api.ClientKey<>();
    private static final Api.ClientBuilder<TelemetryServiceClient, TelemetryOptions> clientFactory = new TelemetryClientFactory();
    /**
     * These statics are shared by every instance, so all clients use one Api definition and one
     * client key.
     */
    private static final Api<TelemetryOptions> api = new Api<>("ClientTelemetry.API", clientFactory, clientKey);

    public TelemetryClient(Context context, TelemetryOptions options) {
        super(context, api, options, Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> sendTelemetryData(TelemetryData data) {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setFeatures(TelemetryFeatures.TELEMETRY_FEATURE);
        // If the connected service lacks TELEMETRY_FEATURE, the call is not auto-resolved.
        builder.setAutoResolveMissingFeatures(false);
        // TelemetryDataRequest performs the remote send and completes the task once it is
        // connected.
        builder.run(new TelemetryDataRequest(data));
        return doWrite(builder.build());
    }
}
