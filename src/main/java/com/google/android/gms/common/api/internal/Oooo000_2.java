package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import app.api.Api;
import api.ClientFactory;
import app.api.InstanceRegistry;
import app.api.UnsupportedFeatureException;

import api.internal.ApiKey;
import api.internal.ConnectionlessApiCall;
import api.internal.ListenerApiCall;
import api.internal.ListenerKey;
import api.internal.PendingResultTracker;
import api.internal.RegistrationParams;

import util.FeatureUtils;
import telemetry.internal.TelemetryServiceClient;
import common.Objects;
import util.Preconditions;
import collection.ResultMap;
import tasks.TaskCompletionSource;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

public final class Oooo000_2<O extends Api.ApiOptions> implements InstanceRegistry.LegacyConnectionCallbacks, InstanceRegistry.LegacyCallbacks {
    private final Queue<o0O0O00_2> OooOOo0;
    private final OooO_2 OooOo00;
    private final int OooOo0o;
    @NotOnlyInitialized
    private final Api.Client OooOOo;
    private final zact OooOo;
    private final Set<PendingResultTracker> OooOo0;
    private final Map<ListenerKey<?>, RegistrationParams> OooOo0O;
    final GoogleApiManager OooOoo;
    private final ApiKey<O> OooOOoo;
    private int OooOoo0;
    private final List<Oooo0_2> OooOoO;
    private ConnectionResult OooOoOO;
    private boolean OooOoO0;

    public Oooo000_2(GoogleApiManager manager, ClientFactory factory) {
        this.OooOoo = manager;
        OooOOo0 = new LinkedList<>();
        OooOo0 = new HashSet<>();
        OooOo0O = new HashMap<>();
        OooOoO = new ArrayList<>();
        OooOoOO = null;
        OooOoo0 = 0;
        // The client is created on the manager's handler looper, so its callbacks target that
        // thread.
        Api.Client apiClient = factory.createClient(GoogleApiManager.getHandler(manager).getLooper(), this);
        OooOOo = apiClient;
        OooOOoo = factory.getApiKey();
        OooOo00 = new OooO_2();
        OooOo0o = factory.getClientId();
        if (apiClient.OooOO0o()) {
            OooOo = factory.createSignInHelper(GoogleApiManager.getContext(this.OooOoo), GoogleApiManager.getHandler(this.OooOoo));
        } else {
            OooOo = null;
        }
    }

    /**
     * Handles a connection on the handler thread. It clears any stored failure, notifies trackers,
     * cancels resume messages, runs the queued calls and then re-arms message 12.
     */
    private final void OooO() {
        OooOoo();
        OooO0OO(ConnectionResult.SUCCESS);
        OooOOO0();
        Iterator<RegistrationParams> iterator = OooOo0O.values().iterator();
        while (iterator.hasNext()) {
            ListenerApiCall<Api.ClientMarker, ?> listenerCall = iterator.next().listenerHolder;
            // Listeners registered before a suspension are registered again on the new binding;
            // one the service refuses is dropped.
            try {
                listenerCall.registerListener(OooOOo, new TaskCompletionSource<>());
            } catch (RemoteException e) {
                iterator.remove();
            }
        }
        OooO0oO();
        OooOO0O();
    }


    /**
     * Returns the first required feature that the client lacks or only has in an older version.
     */
    private final Feature OooO0O0(Feature[] requiredFeatures) {
        // A null or empty requirement list means nothing is missing. A null list from the client
        // counts as empty, so every required feature is then reported missing.
        if (requiredFeatures != null && requiredFeatures.length != 0) {
            Feature[] availableFeatures = OooOOo.OooOO0();
            if (availableFeatures == null) {
                availableFeatures = new Feature[0];
            }
            int length = availableFeatures.length;
            Map featureMap = new ResultMap(length);
            for (int i = 0; i < length; i++) {
                Feature feature = availableFeatures[i];
                long version = feature.getVersion();
                featureMap.put(feature.getName(), version);
            }
            for (Feature feature : requiredFeatures) {
                Long otherFeatures = (Long) ((Map<String, Long>) featureMap).get(feature.getName());

                // A feature is missing when its name is absent or when the client's version is
                // lower. For example, if the client has version 3 and the call requires 4, that
                // feature is returned.
                if (otherFeatures == null || otherFeatures < feature.getVersion()) {
                    return feature;
                }
            }
        }

        return null;
    }

    private final void OooO0OO(ConnectionResult result) {
        Iterator<PendingResultTracker> iterator = OooOo0.iterator();
        while (iterator.hasNext()) {
            String s;
            // Only a result equal to ConnectionResult.SUCCESS passes the client's OooO0Oo() string;
            // any other result passes null. The trackers are cleared afterwards, so each tracker
            // is notified at most once.
            if (Objects.equal(result, ConnectionResult.SUCCESS)) {
                s = OooOOo.OooO0Oo();
            } else {
                s = null;
            }
            iterator.next().recordResult(OooOOoo, result, s);
        }
        OooOo0.clear();
    }

    private final void OooO0Oo(Status status) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(OooOoo));
        OooO0o0(status, null, false);
    }

    private final void OooO0o0(Status status, Exception exception, boolean drainOnly) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(OooOoo));
        // Exactly one of status and exception must be non-null; passing both or neither throws
        // before any queued call is touched.
        if (!(status == null ^ exception == null)) {
            throw new IllegalArgumentException("Status XOR exception should be null");
        }
        Iterator<o0O0O00_2> iterator = OooOOo0.iterator();
        while (iterator.hasNext()) {
            o0O0O00_2 call = iterator.next();
            // With drainOnly set, only calls whose OooO00o field equals 2 are failed and removed;
            // every other call stays queued in its original order.
            if (!drainOnly || call.OooO00o == 2) {
                if (status != null) {
                    call.OooO00o(status);
                } else {
                    call.OooO0O0(exception);
                }
                iterator.remove();
            }
        }
    }

    private final void OooO0oO() {
        // This walks a copy so that handled calls can be removed from the live queue during the
        // loop. It stops as soon as the client is no longer connected, for example after a call
        // triggers a suspension, and leaves the remaining calls queued.
        ArrayList<o0O0O00_2> pendingCallsList = new ArrayList<>(OooOOo0);
        int size = pendingCallsList.size();
        for (int i = 0; i < size; i++) {
            o0O0O00_2 call = pendingCallsList.get(i);
            if (OooOOo.isConnected()) {
                if (OooOOO(call)) {
                    OooOOo0.remove(call);
                }
            } else return;
        }
    }

    /**
     * Handles a suspension. It marks the connection as resuming, schedules messages 9 and 11 for
     * this key, and runs every registration's unregister action.
     */
    private final void OooOO0(int cause) {
        OooOoo();
        OooOoO0 = true;
        OooOo00.OooO0OO(cause, OooOOo.OooOO0O());
        GoogleApiManager apiManager = this.OooOoo;
        Handler   handler2 = GoogleApiManager.getHandler(apiManager);
        Message androidMessage = Message.obtain(GoogleApiManager.getHandler(OooOoo), 9, OooOOoo);
        long delay = GoogleApiManager.getRetryDelay(OooOoo);

        handler2.sendMessageDelayed(androidMessage, delay);
        Handler handler22 = GoogleApiManager.getHandler(OooOoo);
        Message message2 = Message.obtain(GoogleApiManager.getHandler(OooOoo), 11, OooOOoo);
        long delay2 = GoogleApiManager.getTimeout(OooOoo);

        handler22.sendMessageDelayed(message2, delay2);
        GoogleApiManager.getAvailability(OooOoo).OooO0OO();

        Iterator iterator = OooOo0O.values().iterator();

        while (iterator.hasNext()) {
            RegistrationParams beginTrackingTask = (RegistrationParams) iterator.next();
            beginTrackingTask.unregister.run();
        }
    }

    /**
     * Replaces any pending message 12 for this API key with a new delayed one.
     */
    private final void OooOO0O() {
        GoogleApiManager.getHandler(OooOoo).removeMessages(12, OooOOoo);
        Handler handler = GoogleApiManager.getHandler(OooOoo);
        Message message = GoogleApiManager.getHandler(OooOoo).obtainMessage(12, OooOOoo);
        Long heartbeatDelay = GoogleApiManager.getIdleTimeout(OooOoo);
        Long delay = heartbeatDelay;
        handler.sendMessageDelayed(message, delay);
    }


    private final void OooOO0o(o0O0O00_2 call) {
        call.OooO0Oo(OooOo00, Oooo0oo());
        try {
            call.OooO0OO(this);
        } catch (DeadObjectException e) {
            onConnectionSuspended(1);
            String message = "DeadObjectException thrown while running ApiCallRunner.";
            OooOOo.OooO0OO(message);
        }
    }

    /**
     * Returns false when the call stays queued until a missing feature may become available.
     */
    private final boolean OooOOO(o0O0O00_2 call) {
        boolean handled;
        if (!(call instanceof ConnectionlessApiCall)) {
            OooOO0o(call);
            handled = true;
        } else {
            ConnectionlessApiCall connectionlessCall = (ConnectionlessApiCall) call;
            Feature missingFeature = this.OooO0O0(connectionlessCall.getRequiredFeatures(this));
            if (missingFeature == null) {
                OooOO0o(call);
                handled = true;
            } else {
                String clientName = OooOOo.getClass().getName();
                String featureName = missingFeature.getName();
                long featureVersion = missingFeature.getVersion();
                // The capacity is only a size hint for the builder; the builder still grows if the
                // text is longer.
                StringBuilder builder = new StringBuilder(clientName.length() + 77 + String.valueOf(featureName).length());
                String message = builder.append(clientName).append(" could not execute call because it requires feature (").append(featureName).append(", ").append(featureVersion).append(").").toString();
                Log.w("GoogleApiManager", message);
                // Only when the manager holds calls and the call applies to this connection is the call held
                // back to wait for the feature. Otherwise it fails at once with
                // UnsupportedFeatureException and counts as handled.
                if (GoogleApiManager.holdsCalls(OooOoo) && connectionlessCall.appliesTo(this)) {
                    Oooo0_2 newFeatureKey = new Oooo0_2(OooOOoo, missingFeature, null);
                    int findInPendingFeatureKeys = this.OooOoO.indexOf(newFeatureKey);
                    int index = findInPendingFeatureKeys;
                    if (index >= 0) {
                        // This reuses the stored key instance because Handler matches message
                        // objects by identity, not equals, so only the original instance can
                        // cancel its message.
                        Oooo0_2 existingKey = this.OooOoO.get(index);
                        GoogleApiManager.getHandler(OooOoo).removeMessages(15, existingKey);
                        GoogleApiManager.getHandler(OooOoo).sendMessageDelayed(Message.obtain(GoogleApiManager.getHandler(OooOoo), 15, existingKey), GoogleApiManager.getRetryDelay(OooOoo));
                    } else {
                        this.OooOoO.add(newFeatureKey);
                        GoogleApiManager.getHandler(OooOoo).sendMessageDelayed(Message.obtain(GoogleApiManager.getHandler(OooOoo), 15, newFeatureKey), GoogleApiManager.getRetryDelay(OooOoo));
                        GoogleApiManager.getHandler(OooOoo).sendMessageDelayed(Message.obtain(GoogleApiManager.getHandler(OooOoo), 16, newFeatureKey), GoogleApiManager.getTimeout(OooOoo));
                        // A new missing feature is reported as result code 2, first through
                        // OooOOOO and otherwise through the manager.
                        ConnectionResult result = new ConnectionResult(2, null);
                        if (!OooOOOO(result)) {
                            OooOoo.resolveFailure(result, OooOo0o);
                        }
                    }

                    handled = false;
                } else {
                    UnsupportedFeatureException exception = new UnsupportedFeatureException(missingFeature);
                    connectionlessCall.OooO0O0(exception);
                    handled = true;
                }
            }
        }

        return handled;
    }

    /**
     * Drops the pending resume messages (9 and 11) and clears the resuming flag.
     */
    private final void OooOOO0() {
        if (this.OooOoO0) {
            GoogleApiManager.getHandler(this.OooOoo).removeMessages(11, this.OooOOoo);
            GoogleApiManager.getHandler(this.OooOoo).removeMessages(9, this.OooOOoo);
            this.OooOoO0 = false;
        }
    }

    private final boolean OooOOOO(ConnectionResult result) {
        // The check runs under the manager's global lock. It returns true only when a resolver is set
        // and its key set contains this API key.
        Object lock = GoogleApiManager.getLock();
        synchronized (lock) {
            boolean resolved;
            if (GoogleApiManager.getResolver(OooOoo) != null && GoogleApiManager.getResolverKeys(OooOoo).contains(OooOOoo)) {
                GoogleApiManager.getResolver(OooOoo).resolve(result, OooOo0o);
                resolved = true;
            } else {
                resolved = false;
            }

            return resolved;
        }
    }

    private final boolean OooOOOo(boolean reschedule) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(OooOoo));
        // Idle handling only applies while connected and with no listener registrations. If
        // OooOo00.OooO0o0() is false the client disconnects; otherwise, with reschedule set,
        // message 12 is re-armed.
        if (OooOOo.isConnected() && OooOo0O.size() == 0) {
            if (!OooOo00.OooO0o0()) {
                OooOOo.OooO0OO("Timing out service connection.");
                return true;
            } else if (reschedule) {
                OooOO0O();
                return false;
            }
        }

        return false;
    }

    static void OooOoo0(Oooo000_2 clientConnection, Oooo0_2 featureKey) {
        // This does nothing unless the key was still pending. If it was, messages 15 and 16 are
        // cancelled and every queued call that requires this feature is failed.
        if (clientConnection.OooOoO.remove(featureKey)) {
            GoogleApiManager.getHandler(clientConnection.OooOoo).removeMessages(15, featureKey);
            GoogleApiManager.getHandler(clientConnection.OooOoo).removeMessages(16, featureKey);
            Feature feature = Oooo0_2.OooO00o(featureKey);
            ArrayList callsToRemove = new ArrayList(clientConnection.OooOOo0.size());
            Iterator pendingCallsIterator = clientConnection.OooOOo0.iterator();

            while (true) {
                o0O0O00_2 call;
                Feature[] requiredFeatures;
                do {
                    do {
                        // Matches are collected first and removed afterwards so that the queue is
                        // not changed while its iterator is open. Calls that are not
                        // ConnectionlessApiCall, or that have a null requirement list, are
                        // skipped.
                        if (!pendingCallsIterator.hasNext()) {
                            int count = callsToRemove.size();

                            for (int i = 0; i < count; ++i) {
                                call = (o0O0O00_2) callsToRemove.get(i);
                                clientConnection.OooOOo0.remove(call);
                                call.OooO0O0(new UnsupportedFeatureException(feature));
                            }
                            return;
                        }

                        call = (o0O0O00_2) pendingCallsIterator.next();
                    } while (!(call instanceof ConnectionlessApiCall));
                    requiredFeatures = ((ConnectionlessApiCall) call).getRequiredFeatures(clientConnection);
                } while (requiredFeatures == null);

                if (FeatureUtils.contains(requiredFeatures, feature)) {
                    callsToRemove.add(call);
                }
            }
        }


    }

    static void OooOoOO(Oooo000_2 clientConnection, Oooo0_2 featureKey) {
        // The retry runs only while the key is still pending and no resume is in progress. It
        // connects if the client is disconnected, and otherwise reruns the queue.
        if (clientConnection.OooOoO.contains(featureKey) && !clientConnection.OooOoO0) {
            if (!clientConnection.OooOOo.isConnected()) {
                clientConnection.OooOooO();
            } else {
                clientConnection.OooO0oO();
            }
        }
    }

    static void OooOo(Oooo000_2 clientConnection, Status status) {
        clientConnection.OooO0Oo(status);
    }

    static Api.Client OooOo00(Oooo000_2 clientConnection) {
        return clientConnection.OooOOo;
    }

    static ApiKey OooOo0O(Oooo000_2 clientConnection) {
        return clientConnection.OooOOoo;
    }

    static void OooOoO(Oooo000_2 clientConnection, int reason) {
        clientConnection.OooOO0(reason);
    }

    static void OooOoO0(Oooo000_2 clientConnection) {
        clientConnection.OooO();
    }

    static boolean Oooo0o(Oooo000_2 clientConnection, boolean reschedule) {
        return clientConnection.OooOOOo(false);
    }

    public final boolean OooO00o() {
        return OooOOOo(true);
    }

    final int OooOOo() {
        return OooOoo0;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        Oooo00O(result, null);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // Work must run on the manager's handler thread, so a callback that arrives on any other
        // thread is posted there.
        if (Looper.myLooper() == GoogleApiManager.getHandler(this.OooOoo).getLooper()) {
            Oooo000_2.OooOoO0(this);
        } else {
            GoogleApiManager.getHandler(this.OooOoo).post(new OooOOO_2(this));
        }
    }


    public final ConnectionResult OooOOoo() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(OooOoo));
        return OooOoOO;
    }

    public final void OooOoo() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(OooOoo));
        OooOoOO = null;
    }

    public final void OooOooO() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(OooOoo));
        // This is a no-op while the client is connected or already connecting.
        if (!OooOOo.isConnected() && !OooOOo.isConnecting()) {
            try {
                int availability = GoogleApiManager.getAvailability(OooOoo).OooO0O0(GoogleApiManager.getContext(OooOoo), OooOOo);
                if (availability != 0) {
                    ConnectionResult result = new ConnectionResult(availability, null);
                    Log.w("GoogleApiManager", "The service for " + OooOOo.getClass().getName() + " is not available: " + result.toString());
                    Oooo00O(result, null);

                    return;
                }
            } catch (IllegalStateException e) {
                // An IllegalStateException from the availability check is reported as result code
                // 10.
                ConnectionResult failure = new ConnectionResult(10);
                Oooo00O(failure, e);

                return;
            }

            Api.Client apiClient = OooOOo;
            o0OoOo0_2 callbacks = new o0OoOo0_2(OooOoo, apiClient, OooOOoo);

            // The sign-in helper is started before connecting. It is non-null exactly when
            // OooOO0o() was true at construction.
            if (OooOOo.OooOO0o()) {
                Preconditions.checkNotNull(OooOo).OooOo0(callbacks);
            }

            try {
                OooOOo.OooO0o(callbacks);
            } catch (SecurityException e) {
                Oooo00O(new ConnectionResult(10), e);
            }
        }
    }


    public final void OooOooo(o0O0O00_2 call) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(OooOoo));
        if (!OooOOo.isConnected()) {
            OooOOo0.add(call);
            // While disconnected, a stored failure whose hasResolution() is true is reported again
            // instead of starting a new connection.
            if (OooOoOO != null && OooOoOO.hasResolution()) {
                Oooo00O(OooOoOO, null);
            } else {
                OooOooO();
            }
        } else if (OooOOO(call)) {
            OooOO0O();
        } else {
            OooOOo0.add(call);
        }
    }

    public final void Oooo0(PendingResultTracker tracker) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(OooOoo));
        OooOo0.add(tracker);
    }

    public final void Oooo00O(ConnectionResult result, Exception exception) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(OooOoo));
        // The order here is: stop sign-in, clear the stored failure, then notify trackers. After
        // that the queue is failed or kept depending on the result.
        zact signIn = this.OooOo;
        if (signIn != null) {
            signIn.OooOoOO();
        }

        this.OooOoo();
        GoogleApiManager.getAvailability(this.OooOoo).OooO0OO();
        this.OooO0OO(result);
        if (OooOOo instanceof TelemetryServiceClient && result.getErrorCode() != 24) {
            GoogleApiManager.setTelemetryBackOff(OooOoo, true);
            Handler handler = GoogleApiManager.getHandler(OooOoo);
            Message message = GoogleApiManager.getHandler(OooOoo).obtainMessage(19);
            // For a telemetry client, any code other than 24 sets the manager flag and schedules
            // message 19 after 300000 ms, which is 5 minutes.
            handler.sendMessageDelayed(message, 300000L);
        }

        if (result.getErrorCode() == 4) {
            Status status = GoogleApiManager.signInRequiredStatus();
            OooO0Oo(status);

        } else if (OooOOo0.isEmpty()) {
            this.OooOoOO = result;
        } else if (exception != null) {
            Preconditions.checkHandlerThread(GoogleApiManager.getHandler(OooOoo));
            OooO0o0(null, exception, false);

        } else if (!GoogleApiManager.holdsCalls(OooOoo)) {
            Status status = GoogleApiManager.connectionFailedStatus(OooOOoo, result);
            OooO0Oo(status);
        } else {
            Status failureStatus = GoogleApiManager.connectionFailedStatus(OooOOoo, result);
            OooO0o0(failureStatus, null, true);
            if (OooOOo0.isEmpty()) {
                return;
            }

            // The remaining calls stay queued when OooOOOO or the manager's resolveFailure takes the
            // result.
            if (OooOOOO(result)) {
                return;
            }

            if (!this.OooOoo.resolveFailure(result, OooOo0o)) {
                // Code 18 starts a resume: message 9 is scheduled and the queue is kept instead of
                // being failed.
                if (result.getErrorCode() == 18) {
                    OooOoO0 = true;
                }

                if (OooOoO0) {
                    Handler handler = GoogleApiManager.getHandler(OooOoo);
                    Message message = Message.obtain(GoogleApiManager.getHandler(OooOoo), 9, OooOOoo);
                    long delay = GoogleApiManager.getRetryDelay(OooOoo);

                    handler.sendMessageDelayed(message, delay);
                    return;
                }

                Status status = GoogleApiManager.connectionFailedStatus(OooOOoo, result);
                OooO0Oo(status);
            }
        }

    }

    public final void Oooo00o(ConnectionResult result) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(OooOoo));
        Api.Client apiClient = OooOOo;
        String clientName = apiClient.getClass().getName();
        String resultText = String.valueOf(result);
        // The capacity is only a size hint for the builder.
        StringBuilder builder = new StringBuilder(clientName.length() + 25 + resultText.length());
        String message = builder.append("onSignInFailed for ").append(clientName).append(" with ").append(resultText).toString();
        apiClient.OooO0OO(message);
        Oooo00O(result, null);
    }

    public final void Oooo0O0() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(OooOoo));
        // Reconnects only while a resume is in progress.
        if (OooOoO0) {
            OooOooO();
        }
    }

    public final void Oooo0OO() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(OooOoo));
        OooO0Oo(GoogleApiManager.SIGNED_OUT);
        OooOo00.OooO0Oo();
        Set<ListenerKey<?>> keySet = OooOo0O.keySet();
        // The keys are copied first so the registration map can change while the calls are
        // enqueued.
        Object[] listenerKeys = new ListenerKey[0];

        ListenerKey[] listenerKeysArray = (ListenerKey[]) keySet.toArray(listenerKeys);
        Collection keyList = Arrays.asList(listenerKeysArray);
        Iterator keyIterator = keyList.iterator();

        while (keyIterator.hasNext()) {
            ListenerKey listenerKey = (ListenerKey) keyIterator.next();
            oo0o0Oo_2 listenerCall = new oo0o0Oo_2(listenerKey, new TaskCompletionSource());
            OooOooo(listenerCall);
        }

        // After failing the queue, the trackers receive code 4. A connected client is then given
        // an OooOo_2 callback.
        OooO0OO(new ConnectionResult(4));
        if (OooOOo.isConnected()) {
            OooOOo.OooO0oO(new OooOo_2(this));
        }
    }

    public final void Oooo0o0() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(OooOoo));
        if (this.OooOoO0) {
            this.OooOOO0();
            Status status;
            // On a resume timeout, availability code 18 maps to status 21 and anything else to
            // status 22. All queued calls are failed and the client is disconnected.
            if (GoogleApiManager.getServiceAvailability(OooOoo).OooO0o0(GoogleApiManager.getContext(OooOoo)) == 18) {
                status = new Status(21, "Connection timed out waiting for Google Play services update to complete.");
            } else {
                status = new Status(22, "API failed to connect while resuming due to an unknown error.");
            }

            this.OooO0Oo(status);
            this.OooOOo.OooO0OO("Timing out connection while resuming.");
        }
    }

    final boolean Oooo0oO() {
        return OooOOo.isConnected();
    }

    public final boolean Oooo0oo() {
        return OooOOo.OooOO0o();
    }

    @Override
    public final void onConnectionSuspended(int reason) {
        if (Looper.myLooper() == GoogleApiManager.getHandler(OooOoo).getLooper()) {
            Oooo000_2.OooOoO(this, reason);
        } else {
            GoogleApiManager.getHandler(this.OooOoo).post(new OooOOOO_2(this, reason));
        }
    }

    public final int OooOOo0() {
        return OooOo0o;
    }

    public final Api.Client OooOo0() {
        return OooOOo;
    }

    public final Map<ListenerKey<?>, RegistrationParams> OooOo0o() {
        return OooOo0O;
    }

    /**
     * Increments the counter returned by OooOOo().
     */
    final void Oooo000() {
        OooOoo0++;
    }
}
