package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

import app.api.Api;

import api.internal.ConnectionCallbacks;
import api.internal.OnConnectionFailedListener;

import common.ClientSettings;
import connection.tracker.ConnectionTracker;

/**
 * A client of a service in the device's services package. It binds the service's start action
 * through {@link ConnectionTracker}, asks the bound service for its features, and reports its
 * state to the callbacks on its looper's thread.
 */
public abstract class BaseGmsClient implements Api.Client, ServiceConnection {
    /** The package whose services these clients bind. */
    public static final String SERVICES_PACKAGE = "com.google.android.gms";
    /**
     * The first call on a bound service: it takes the descriptor, the service id and the connect
     * Bundle, and answers with the count of features offered, then each one's name and version.
     */
    public static final int TRANSACTION_CONNECT = IBinder.FIRST_CALL_TRANSACTION;

    private final Context context;
    private final Handler handler;
    private final int serviceId;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener failedListener;
    private IInterface service;
    private Feature[] features;
    private boolean connecting;

    protected BaseGmsClient(Context context, Looper looper, int serviceId, ClientSettings settings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failedListener) {
        this.context = context;
        this.handler = new Handler(looper);
        this.serviceId = serviceId;
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
    }

    /** Wraps the bound binder in the service interface. */
    protected abstract IInterface createServiceInterface(IBinder binder);

    /** The service interface's descriptor. */
    protected abstract String getInterfaceDescriptor();

    /** The action that starts the service. */
    protected abstract String getStartServiceAction();

    /** The features the service has to provide. */
    public Feature[] getApiFeatures() {
        return new Feature[0];
    }

    /** Whether the client is one that client telemetry is used by. */
    protected boolean usesClientTelemetry() {
        return false;
    }

    /** Sent to the service when connecting. */
    protected Bundle getConnectExtras() {
        return new Bundle();
    }

    /** The lowest version of the services package the client works with. */
    public int getMinServicesVersion() {
        return 0;
    }

    /** The connected service's interface, or null while not connected. */
    public IInterface getService() {
        return service;
    }

    @Override
    public void connect(GmsClientCallbacks.ConnectionProgressReportCallbacks callbacks) {
        if (isConnected()) {
            disconnect();
        }
        connecting = true;
        Intent intent = new Intent(getStartServiceAction()).setPackage(SERVICES_PACKAGE);
        if (!ConnectionTracker.getInstance().bind(context, getClass().getName(), intent, this, ServiceBindFlags.getDefaultBindFlags(), null)) {
            connecting = false;
            failedListener.onConnectionFailed(new ConnectionResult(16));
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        handler.post(() -> {
            if (!connecting) {
                return;
            }
            connecting = false;
            try {
                features = askFeatures(binder);
                service = createServiceInterface(binder);
            } catch (RemoteException | RuntimeException e) {
                // A service that does not answer as expected cannot be used (code 8, internal error).
                disconnect();
                failedListener.onConnectionFailed(new ConnectionResult(8));
                return;
            }
            connectionCallbacks.onConnected(new Bundle());
        });
    }

    private Feature[] askFeatures(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(getInterfaceDescriptor());
            data.writeInt(serviceId);
            data.writeBundle(getConnectExtras());
            binder.transact(TRANSACTION_CONNECT, data, reply, 0);
            reply.readException();
            Feature[] offered = new Feature[reply.readInt()];
            for (int i = 0; i < offered.length; i++) {
                offered[i] = new Feature(reply.readString(), reply.readLong());
            }
            return offered;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        handler.post(() -> {
            service = null;
            connectionCallbacks.onConnectionSuspended(1);
        });
    }

    @Override
    public void disconnect() {
        connecting = false;
        service = null;
        features = null;
        ConnectionTracker.getInstance().unbind(context, this);
    }

    /** Disconnects; the reason is the caller's. */
    @Override
    public void setAttributionTag(String reason) {
        disconnect();
    }

    @Override
    public boolean isConnected() {
        return service != null;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public Feature[] getAvailableFeatures() {
        return features;
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return getApiFeatures();
    }

    @Override
    public int getMinApkVersion() {
        return getMinServicesVersion();
    }

    @Override
    public String getServiceDescriptor() {
        return getInterfaceDescriptor();
    }

    @Override
    public String getRemoteServiceName() {
        return SERVICES_PACKAGE;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return true;
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public Set<Scope> getScopes() {
        return Collections.emptySet();
    }

    @Override
    public void bindAccountAccessor(IAccountAccessor accessor, Set<Scope> scopes) {
    }

    @Override
    public void registerConnectionFailedListener(GmsClientCallbacks.ConnectionFailedListener listener) {
    }
}
