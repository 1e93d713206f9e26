package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.api.GoogleApi;

import api.internal.ApiClientRegistration;
import api.internal.ApiKey;

/**
 * Runs the API calls of an app. It keeps one connection ({@link ApiConnection}) per API key and does
 * all connection work on its own handler thread, where calls, resume and idle timers arrive as
 * messages.
 */
public final class GoogleApiManager implements Handler.Callback {
    /** The status queued calls fail with when the user signs out. */
    static final Status SIGNED_OUT = new Status(4, "The user signed out; sign in again to make this API call.");
    private static final Object lock = new Object();
    private static GoogleApiManager instance;

    private final Context context;
    private final Handler handler;
    private final ServiceAvailability availability = new ServiceAvailability();
    final Map<ApiKey<?>, ApiConnection<?>> connections = new ConcurrentHashMap<>();
    private final AtomicInteger nextClientId = new AtomicInteger();
    /** Takes the failures of the keys it covers; none is set while no screen resolves them. */
    private Resolver resolver;
    private final Set<ApiKey<?>> resolverKeys = new HashSet<>();
    /** Whether calls wait for missing features and failures wait for a resolution. */
    private final boolean holdCalls = true;
    /** Set after a telemetry client failed; message 19 clears it. */
    private volatile boolean telemetryBackOff;
    /** Delay of a reconnect (message 9) and of a missing-feature retry (message 15). */
    private final long retryDelay = 5000L;
    /** Delay of the resume timeout (message 11) and of giving up on a missing feature (message 16). */
    private final long timeout = 120000L;
    /** Idle time after which a connection with nothing in flight disconnects (message 12). */
    private final Long idleTimeout = 10000L;

    /** Takes a connection failure, e.g. to let the user resolve it. */
    interface Resolver {
        void resolve(ConnectionResult result, int clientId);
    }

    private GoogleApiManager(Context context, Looper looper) {
        this.context = context;
        this.handler = new Handler(looper, this);
    }

    /** The manager of the application; a new application context gets a new manager. */
    public static GoogleApiManager getInstance(Context context) {
        synchronized (lock) {
            Context application = context.getApplicationContext();
            if (instance == null || instance.context != application) {
                HandlerThread thread = new HandlerThread("GoogleApiHandler");
                thread.start();
                instance = new GoogleApiManager(application, thread.getLooper());
            }
            return instance;
        }
    }

    public int nextClientId() {
        return nextClientId.getAndIncrement();
    }

    /** Hands the call to the connection of the instance's key, on the handler thread. */
    public void enqueue(GoogleApi<?> api, ApiCall call) {
        handler.sendMessage(handler.obtainMessage(4, new ApiClientRegistration(call, api.getClientId(), api)));
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 4) {
            ApiClientRegistration registration = (ApiClientRegistration) message.obj;
            ApiConnection<?> connection = connections.get(registration.client.getApiKey());
            if (connection == null) {
                connection = new ApiConnection<>(this, registration.client);
                connections.put(registration.client.getApiKey(), connection);
            }
            connection.enqueue(registration.api);
            return true;
        } else if (message.what == 19) {
            telemetryBackOff = false;
            return true;
        }
        // The other messages carry the API key, or for 15 and 16 the missing-feature key.
        Object key = message.obj instanceof MissingFeatureKey ? MissingFeatureKey.getApiKey((MissingFeatureKey) message.obj) : message.obj;
        ApiConnection<?> connection = key == null ? null : connections.get(key);
        if (connection == null) {
            return false;
        }
        switch (message.what) {
            case 9:
                connection.reconnectIfResuming();
                return true;
            case 11:
                connection.onResumeTimeout();
                return true;
            case 12:
                connection.onIdleTimeout();
                return true;
            case 15:
                ApiConnection.retryMissingFeature(connection, (MissingFeatureKey) message.obj);
                return true;
            case 16:
                ApiConnection.failMissingFeature(connection, (MissingFeatureKey) message.obj);
                return true;
            default:
                return false;
        }
    }

    /** Whether the manager takes the failure itself; nothing here shows a resolution to the user. */
    final boolean resolveFailure(ConnectionResult result, int clientId) {
        return false;
    }

    static Handler getHandler(GoogleApiManager manager) {
        return manager.handler;
    }

    static Context getContext(GoogleApiManager manager) {
        return manager.context;
    }

    static long getRetryDelay(GoogleApiManager manager) {
        return manager.retryDelay;
    }

    static long getTimeout(GoogleApiManager manager) {
        return manager.timeout;
    }

    static Long getIdleTimeout(GoogleApiManager manager) {
        return manager.idleTimeout;
    }

    static boolean holdsCalls(GoogleApiManager manager) {
        return manager.holdCalls;
    }

    static void setTelemetryBackOff(GoogleApiManager manager, boolean backOff) {
        manager.telemetryBackOff = backOff;
    }

    static ServiceAvailability getAvailability(GoogleApiManager manager) {
        return manager.availability;
    }

    static ServiceAvailability getServiceAvailability(GoogleApiManager manager) {
        return manager.availability;
    }

    static Resolver getResolver(GoogleApiManager manager) {
        return manager.resolver;
    }

    static Set<ApiKey<?>> getResolverKeys(GoogleApiManager manager) {
        return manager.resolverKeys;
    }

    static Object getLock() {
        return lock;
    }

    /** The status calls fail with when the connection needs a signed-in user (code 4). */
    static Status signInRequiredStatus() {
        return new Status(4, "The user must be signed in to make this API call.");
    }

    /** The status calls fail with when the API's connection failed; it keeps the failure's code. */
    static Status connectionFailedStatus(ApiKey<?> key, ConnectionResult result) {
        return new Status(result.getErrorCode(), "API: " + key.getApiName() + " is not available on this device. Connection failed with: " + result);
    }
}
