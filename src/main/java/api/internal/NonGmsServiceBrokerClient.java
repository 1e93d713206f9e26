/*
 * Implements Api.Client by binding directly to an Android service, chosen either by component or
 * by package and action. Two fields track the binding: binder is non-null while connected, and
 * connecting is true from a successful bindService until the service connects, drops or is
 * disconnected. connect and disconnect change these fields on the handler's thread, and the
 * ServiceConnection callbacks post their updates to the same handler, so all state changes and
 * connectionCallbacks run on one thread. A failure to bind goes to the OnConnectionFailedListener.
 */
package api.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.GmsClientCallbacks;
import com.google.android.gms.common.internal.ServiceBindFlags;

import java.util.Collections;
import java.util.Set;

import app.api.Api;

import util.Preconditions;

public final class NonGmsServiceBrokerClient implements Api.Client, ServiceConnection {
    private static final String TAG = NonGmsServiceBrokerClient.class.getSimpleName();
    private String action;
    private String packageName;
    private ComponentName componentName;
    private Context context;
    private String extraInfo;
    private String endpoint;
    private OnConnectionFailedListener failedListener;
    private ConnectionCallbacks connectionCallbacks;
    private IBinder binder;
    private boolean connecting;
    private Handler handler;

    /**
     * Binds to componentName when it is set, else to packageName with action. The callbacks and
     * the failure listener are called on the looper's thread.
     */
    public NonGmsServiceBrokerClient(Context context, Looper looper, String packageName, String action, ComponentName componentName, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failedListener) {
        this.context = context;
        this.handler = new Handler(looper);
        this.packageName = packageName;
        this.action = action;
        this.componentName = componentName;
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
    }

    /**
     * Guards connect, disconnect, setAttributionTag and the two state queries; a call from any
     * other thread gets an IllegalStateException.
     */
    private final void checkOnHandlerThread() {
        if (Thread.currentThread() != this.handler.getLooper().getThread()) {
            throw new IllegalStateException("This method should only run on the NonGmsServiceBrokerClient's handler thread.");
        }
    }

    private final void log(String message) {
        // The message is not recorded; only the binder is read.
        String.valueOf(this.binder);
    }

    @Override
    public final Set<Scope> getScopes() {
        return Collections.emptySet();
    }

    /**
     * Storing a new value drops the current binding, so the caller must connect again.
     */
    @Override
    public final void setAttributionTag(String value) {
        this.checkOnHandlerThread();
        this.endpoint = value;
        this.disconnect();
    }

    /**
     * Account accessors and scopes do not apply here, so this method and
     * registerConnectionFailedListener do nothing.
     */
    @Override
    public final void bindAccountAccessor(IAccountAccessor accessor, Set<Scope> scopes) {
    }

    @Override
    public final void registerConnectionFailedListener(GmsClientCallbacks.ConnectionFailedListener callbacks) {
    }

    @Override
    public final String getRemoteServiceName() {
        // Example: when built with only a ComponentName, packageName is null and the component's
        // package is returned.
        String name = this.packageName;
        if (name == null) {
            Preconditions.checkNotNull(this.componentName);
            name = this.componentName.getPackageName();
        }

        return name;
    }

    @Override
    public final void connect(GmsClientCallbacks.ConnectionProgressReportCallbacks callbacks) {
        this.checkOnHandlerThread();
        this.log("Connect started.");
        // An existing binding is dropped before binding again. setAttributionTag disconnects and
        // also stores this text as the service descriptor. Any exception it throws is ignored so
        // that the bind still runs.
        if (this.isConnected()) {
            try {
                this.setAttributionTag("connect() called when already connected");
            } catch (Exception ignored) {
            }
        }

        boolean bound;
        try {
            Intent intent = new Intent();
            // An explicit component takes precedence; otherwise the intent names the package and
            // the action.
            if (this.componentName != null) {
                intent.setComponent(this.componentName);
            } else {
                intent.setPackage(this.packageName).setAction(this.action);
            }

            bound = this.context.bindService(intent, this, ServiceBindFlags.getDefaultBindFlags());
            // bindService returning true only means the request was accepted. connecting stays
            // true until onServiceConnected or onServiceDisconnected posts its update.
            this.connecting = bound;
        } catch (SecurityException e) {
            // The state is cleared before the SecurityException reaches the caller.
            this.connecting = false;
            this.binder = null;
            throw e;
        }

        // A refused bind is reported to the failure listener with a ConnectionResult of code 16;
        // connectionCallbacks are not called.
        if (!bound) {
            this.binder = null;
            this.failedListener.onConnectionFailed(new ConnectionResult(16));
        }

        this.log("Finished connect.");
    }

    @Override
    public final void disconnect() {
        this.checkOnHandlerThread();
        this.log("Disconnect called.");

        try {
            // unbindService throws IllegalArgumentException when nothing is bound, so disconnect
            // can be called in any state.
            this.context.unbindService(this);
        } catch (IllegalArgumentException ignored) {
        }

        this.connecting = false;
        this.binder = null;
    }

    @Override
    public final boolean isConnected() {
        this.checkOnHandlerThread();
        return this.binder != null;
    }

    @Override
    public final boolean isConnecting() {
        this.checkOnHandlerThread();
        return this.connecting;
    }

    /**
     * A plain service binding needs no sign-in, account, features, minimum version or Play
     * services.
     */
    @Override
    public final boolean requiresSignIn() {
        return false;
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    @Override
    public final int getMinApkVersion() {
        return 0;
    }

    @Override
    public final String getServiceDescriptor() {
        return this.endpoint;
    }

    @Override
    public final boolean requiresGooglePlayServices() {
        return false;
    }

    @Override
    public final boolean requiresAccount() {
        return false;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // ServiceConnection callbacks arrive on the main thread. Posting moves the state change
        // and onConnected, called with an empty Bundle, onto the handler's thread.
        this.handler.post(() -> {
            this.connecting = false;
            this.binder = service;
            this.log("Connected.");
            this.connectionCallbacks.onConnected(new Bundle());
        });
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The service has dropped: the state is cleared and connectionCallbacks get
        // onConnectionSuspended with cause 1.
        this.handler.post(() -> {
            this.connecting = false;
            this.binder = null;
            this.log("Disconnected.");
            this.connectionCallbacks.onConnectionSuspended(1);
        });
    }

    public final void setExtraInfo(String value) {
        this.extraInfo = value;
    }
}
