/*
 * A BaseGmsClient for the client telemetry service that supplies the interface descriptor, start
 * action, required features and connect extras the base class uses to bind and connect. Once
 * bound, the binder is wrapped in a TelemetryServiceProxy, which TelemetryDataRequest uses to send
 * data.
 */
package telemetry.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.BaseGmsClient;

import api.internal.ConnectionCallbacks;
import api.internal.OnConnectionFailedListener;

import features.TelemetryFeatures;

import common.ClientSettings;
import common.TelemetryOptions;

public final class TelemetryServiceClient extends BaseGmsClient {
    private final TelemetryOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings settings, TelemetryOptions options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failedListener)
    {
        super(context, looper, 270, settings, connectionCallbacks, failedListener);
        // The options are kept so getConnectExtras can serialize them when the connection is made.
        this.options = options;
    }

    // Wraps the bound binder in the telemetry service interface.
    @Override
    protected final IInterface createServiceInterface(IBinder binder) {
        // A null binder yields no interface rather than a proxy around null.
        if (binder == null)
            return null;
         else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // A same-process implementation that is already a TelemetryServiceProxy is reused; any
            // other binder gets a new proxy.
            return localInterface instanceof TelemetryServiceProxy ? localInterface : new TelemetryServiceProxy(binder);
        }
    }

    // Features the service has to provide.
    @Override
    public final Feature[] getApiFeatures() {
        return TelemetryFeatures.REQUIRED_FEATURES;
    }

    // Client telemetry is used by this client.
    @Override
    protected final boolean usesClientTelemetry() {
        return true;
    }

    // Extra arguments sent when connecting.
    @Override
    protected final Bundle getConnectExtras() {
        // The options are converted to a Bundle each time this is called.
        return this.options.toBundle();
    }

    // Minimum required services version.
    @Override
    public final int getMinServicesVersion() {
        return 203400000;
    }

    // Service interface descriptor.
    @Override
    protected final String getInterfaceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    // Action that starts the service.
    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }
}
