/*
 * Keeps one API client's connection on the manager's handler thread and runs the calls sent to it.
 * While the client is disconnected, calls wait in a queue and a connect is started. Once
 * connected, the queued calls run. On a failure, suspension, sign-out or missing feature, the
 * calls are failed, held, or retried. The queue, listener registrations, result trackers, stored
 * failure, resuming flag and missing-feature keys are fields shared by these paths, and most entry
 * points check that they run on the handler thread. onConnected and onConnectionSuspended post to
 * that thread when called from elsewhere. Delayed messages on the manager's handler, keyed by the
 * API key or a missing-feature key, drive the retries and timeouts; they are removed again by
 * cancelResume, scheduleIdleTimeout and failMissingFeature.
 */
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

public final class ApiConnection<O extends Api.ApiOptions> implements InstanceRegistry.LegacyConnectionCallbacks, InstanceRegistry.LegacyCallbacks {
    /**
     * Calls that wait for a connection or a missing feature, in arrival order. runQueuedCalls,
     * failQueuedCalls and failMissingFeature remove entries from it.
     */
    private final Queue<ApiCall> queuedCalls;
    /**
     * Receives each call through trackWith in runCall before the call runs; disconnectIfIdle asks
     * it whether any calls are still in flight.
     */
    private final InFlightCallTracker callTracker;
    private final int clientId;
    @NotOnlyInitialized
    private final Api.Client client;
    /**
     * Non-null exactly when client.signsInBeforeConnect() was true at construction.
     */
    private final zact signInHelper;
    /**
     * Each tracker hears the next connection outcome once; notifyResultTrackers then clears the
     * set.
     */
    private final Set<PendingResultTracker> resultTrackers;
    /**
     * Listener registrations. They are registered again in handleConnected and unregistered in
     * handleSuspended, but stay in the map across a suspension. While any exist, disconnectIfIdle
     * never disconnects.
     */
    private final Map<ListenerKey<?>, RegistrationParams> registrations;
    final GoogleApiManager manager;
    private final ApiKey<O> apiKey;
    /**
     * Changed only by incrementCounter and read through getCounter.
     */
    private int counter;
    /**
     * Missing features whose retry (15) and fail (16) messages are pending. tryRunCall matches
     * keys with indexOf, so equal keys share one entry.
     */
    private final List<MissingFeatureKey> missingFeatureKeys;
    /**
     * Set only when a failure arrives with an empty queue. enqueue reports it again if it has a
     * resolution. clearLastFailure resets it on connect, on suspension and at the start of each
     * failure.
     */
    private ConnectionResult lastFailure;
    /**
     * Set on suspension or on failure code 18. While it is true, retryMissingFeature does nothing,
     * and reconnectIfResuming and onResumeTimeout act.
     */
    private boolean resuming;

    public ApiConnection(GoogleApiManager manager, ClientFactory factory) {
        this.manager = manager;
        queuedCalls = new LinkedList<>();
        resultTrackers = new HashSet<>();
        registrations = new HashMap<>();
        missingFeatureKeys = new ArrayList<>();
        lastFailure = null;
        counter = 0;
        // The client is built for the handler's looper and is given this connection as its
        // callbacks object.
        Api.Client apiClient = factory.createClient(GoogleApiManager.getHandler(manager).getLooper(), this);
        client = apiClient;
        apiKey = factory.getApiKey();
        callTracker = new InFlightCallTracker();
        clientId = factory.getClientId();
        // Decided once here. connect asks the client again and relies on checkNotNull if the
        // answer has changed.
        if (apiClient.signsInBeforeConnect()) {
            signInHelper = factory.createSignInHelper(GoogleApiManager.getContext(this.manager), GoogleApiManager.getHandler(this.manager));
        } else {
            signInHelper = null;
        }
    }

    /**
     * The order matters. The stale failure is cleared and the trackers hear SUCCESS first.
     * cancelResume then drops the resume messages. Registrations are renewed before the queued
     * calls run, and the idle timeout is armed last, after the calls have been started.
     */
    private final void handleConnected() {
        clearLastFailure();
        notifyResultTrackers(ConnectionResult.SUCCESS);
        cancelResume();
        Iterator<RegistrationParams> iterator = registrations.values().iterator();
        while (iterator.hasNext()) {
            ListenerApiCall<Api.ClientMarker, ?> listenerCall = iterator.next().listenerHolder;
            // Listeners registered before a suspension are registered again on the new binding;
            // one the service refuses is dropped.
            try {
                // Each listener gets a fresh completion source, since its earlier one belonged to
                // the previous binding.
                listenerCall.registerListener(client, new TaskCompletionSource<>());
            } catch (RemoteException e) {
                iterator.remove();
            }
        }
        runQueuedCalls();
        scheduleIdleTimeout();
    }


    /**
     * Returns the first required feature that the client lacks or only has in an older version.
     */
    private final Feature findMissingFeature(Feature[] requiredFeatures) {
        // A null or empty requirement list means nothing is missing, so the method returns null.
        if (requiredFeatures != null && requiredFeatures.length != 0) {
            Feature[] availableFeatures = client.getAvailableFeatures();
            if (availableFeatures == null) {
                availableFeatures = new Feature[0];
            }
            int length = availableFeatures.length;
            // Maps each available feature name to its version. If a name repeats, the later entry
            // wins.
            Map featureMap = new ResultMap(length);
            for (int i = 0; i < length; i++) {
                Feature feature = availableFeatures[i];
                long version = feature.getVersion();
                featureMap.put(feature.getName(), version);
            }
            for (Feature feature : requiredFeatures) {
                Long availableVersion = ((Map<String, Long>) featureMap).get(feature.getName());

                // Example: if "x" is available at version 3 and is required at 5, then 3 < 5 and
                // "x" is returned. A required "y" that is absent gives null from the map and is
                // returned too. The first missing feature in required order wins.
                if (availableVersion == null || availableVersion < feature.getVersion()) {
                    return feature;
                }
            }
        }

        return null;
    }

    private final void notifyResultTrackers(ConnectionResult result) {
        Iterator<PendingResultTracker> iterator = resultTrackers.iterator();
        while (iterator.hasNext()) {
            String serviceName;
            // Only a result equal to ConnectionResult.SUCCESS passes the client's getConnectedServiceName() string;
            // any other result passes null. The trackers are cleared afterwards, so each tracker
            // is notified at most once.
            if (Objects.equal(result, ConnectionResult.SUCCESS)) {
                // Only success reports the connected service name; every other result passes null.
                serviceName = client.getConnectedServiceName();
            } else {
                serviceName = null;
            }
            iterator.next().recordResult(apiKey, result, serviceName);
        }
        resultTrackers.clear();
    }

    /**
     * Fails and removes every queued call with the status.
     */
    private final void failQueuedCalls(Status status) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(manager));
        failQueuedCalls(status, null, false);
    }

    private final void failQueuedCalls(Status status, Exception exception, boolean drainOnly) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(manager));
        // Exactly one of status and exception must be given. Both given, or neither, throws
        // IllegalArgumentException.
        if (!(status == null ^ exception == null)) {
            throw new IllegalArgumentException("Status XOR exception should be null");
        }
        // Removing through the iterator keeps the remaining calls in their order.
        Iterator<ApiCall> iterator = queuedCalls.iterator();
        while (iterator.hasNext()) {
            ApiCall call = iterator.next();
            // With drainOnly set, only calls whose type field equals 2 are failed and removed;
            // every other call stays queued in its original order.
            if (!drainOnly || call.type == 2) {
                if (status != null) {
                    call.failWithStatus(status);
                } else {
                    call.failWithException(exception);
                }
                iterator.remove();
            }
        }
    }

    private final void runQueuedCalls() {
        // Iterates a snapshot, so queuedCalls.remove inside the loop cannot disturb the iteration.
        ArrayList<ApiCall> pendingCallsList = new ArrayList<>(queuedCalls);
        int size = pendingCallsList.size();
        for (int i = 0; i < size; i++) {
            ApiCall call = pendingCallsList.get(i);
            // Stops at the first call that finds the client disconnected, for example after
            // runCall hit a DeadObjectException; that call and later ones stay queued. Calls for
            // which tryRunCall returns false also stay queued.
            if (client.isConnected()) {
                if (tryRunCall(call)) {
                    queuedCalls.remove(call);
                }
            } else return;
        }
    }

    /**
     * Marks the connection as resuming and lets the tracker drop or keep calls according to
     * keepsCallsOnSuspend. It schedules message 9 after the retry delay and message 11 after the
     * timeout; cancelResume later removes this same pair. The availability answers are then
     * cleared and each registration's unregister action runs.
     */
    private final void handleSuspended(int cause) {
        clearLastFailure();
        resuming = true;
        callTracker.onConnectionSuspended(cause, client.keepsCallsOnSuspend());
        Handler retryHandler = GoogleApiManager.getHandler(manager);
        Message retryMessage = Message.obtain(GoogleApiManager.getHandler(manager), 9, apiKey);
        long retryDelay = GoogleApiManager.getRetryDelay(manager);

        retryHandler.sendMessageDelayed(retryMessage, retryDelay);
        Handler timeoutHandler = GoogleApiManager.getHandler(manager);
        Message timeoutMessage = Message.obtain(GoogleApiManager.getHandler(manager), 11, apiKey);
        long timeout = GoogleApiManager.getTimeout(manager);

        timeoutHandler.sendMessageDelayed(timeoutMessage, timeout);
        GoogleApiManager.getAvailability(manager).clearAnswers();

        Iterator iterator = registrations.values().iterator();

        while (iterator.hasNext()) {
            RegistrationParams registration = (RegistrationParams) iterator.next();
            registration.unregister.run();
        }
    }

    /**
     * Replaces any pending message 12 for this API key with a new delayed one.
     */
    private final void scheduleIdleTimeout() {
        // Removing the pending message first keeps at most one idle message per key, so every
        // successful call pushes the idle timeout back.
        GoogleApiManager.getHandler(manager).removeMessages(12, apiKey);
        Handler handler = GoogleApiManager.getHandler(manager);
        Message message = GoogleApiManager.getHandler(manager).obtainMessage(12, apiKey);
        Long delay = GoogleApiManager.getIdleTimeout(manager);
        handler.sendMessageDelayed(message, delay);
    }


    private final void runCall(ApiCall call) {
        // Tracking comes before running, so the tracker sees the call even when run throws.
        call.trackWith(callTracker, requiresSignIn());
        try {
            call.run(this);
        } catch (DeadObjectException e) {
            onConnectionSuspended(1);
            String message = "DeadObjectException thrown while running ApiCallRunner.";
            client.disconnect(message);
        }
    }

    /**
     * Returns false when the call stays queued until a missing feature may become available.
     */
    private final boolean tryRunCall(ApiCall call) {
        boolean handled;
        // Only connectionless calls are checked for required features; all others run directly.
        if (!(call instanceof ConnectionlessApiCall)) {
            runCall(call);
            handled = true;
        } else {
            ConnectionlessApiCall connectionlessCall = (ConnectionlessApiCall) call;
            Feature missingFeature = this.findMissingFeature(connectionlessCall.getRequiredFeatures(this));
            if (missingFeature == null) {
                runCall(call);
                handled = true;
            } else {
                String clientName = client.getClass().getName();
                String featureName = missingFeature.getName();
                long featureVersion = missingFeature.getVersion();
                // The capacity is a size estimate; the builder still grows if the text is longer.
                StringBuilder builder = new StringBuilder(clientName.length() + 77 + String.valueOf(featureName).length());
                String message = builder.append(clientName).append(" could not execute call because it requires feature (").append(featureName).append(", ").append(featureVersion).append(").").toString();
                Log.w("GoogleApiManager", message);
                // Only when the manager holds calls and the call applies to this connection is the call held
                // back to wait for the feature. Otherwise it fails at once with
                // UnsupportedFeatureException and counts as handled.
                if (GoogleApiManager.holdsCalls(manager) && connectionlessCall.appliesTo(this)) {
                    MissingFeatureKey newFeatureKey = new MissingFeatureKey(apiKey, missingFeature, null);
                    int index = this.missingFeatureKeys.indexOf(newFeatureKey);
                    // The feature is already awaited: only its retry message 15 is moved back by
                    // the retry delay. The fail message 16 keeps its original time, and nothing is
                    // reported again.
                    if (index >= 0) {
                        MissingFeatureKey existingKey = this.missingFeatureKeys.get(index);
                        GoogleApiManager.getHandler(manager).removeMessages(15, existingKey);
                        GoogleApiManager.getHandler(manager).sendMessageDelayed(Message.obtain(GoogleApiManager.getHandler(manager), 15, existingKey), GoogleApiManager.getRetryDelay(manager));
                    } else {
                        // For a new missing feature, a retry is scheduled after the retry delay
                        // and a final failure after the timeout.
                        this.missingFeatureKeys.add(newFeatureKey);
                        GoogleApiManager.getHandler(manager).sendMessageDelayed(Message.obtain(GoogleApiManager.getHandler(manager), 15, newFeatureKey), GoogleApiManager.getRetryDelay(manager));
                        GoogleApiManager.getHandler(manager).sendMessageDelayed(Message.obtain(GoogleApiManager.getHandler(manager), 16, newFeatureKey), GoogleApiManager.getTimeout(manager));
                        // A new missing feature is reported as result code 2, first through
                        // passToResolver and otherwise through the manager.
                        ConnectionResult result = new ConnectionResult(2, null);
                        if (!passToResolver(result)) {
                            manager.resolveFailure(result, clientId);
                        }
                    }

                    // false tells the caller to keep the call queued, either by leaving it in
                    // runQueuedCalls or by adding it in enqueue.
                    handled = false;
                } else {
                    UnsupportedFeatureException exception = new UnsupportedFeatureException(missingFeature);
                    connectionlessCall.failWithException(exception);
                    handled = true;
                }
            }
        }

        return handled;
    }

    /**
     * Drops the pending resume messages (9 and 11) and clears the resuming flag.
     */
    private final void cancelResume() {
        // Does nothing unless a resume is pending, so calling it on every connect is harmless.
        if (this.resuming) {
            GoogleApiManager.getHandler(this.manager).removeMessages(11, this.apiKey);
            GoogleApiManager.getHandler(this.manager).removeMessages(9, this.apiKey);
            this.resuming = false;
        }
    }

    private final boolean passToResolver(ConnectionResult result) {
        // The check runs under the manager's global lock. It returns true only when a resolver is set
        // and its key set contains this API key.
        Object lock = GoogleApiManager.getLock();
        // Reads the resolver and its key set under the manager's global lock, so both come from
        // one state.
        synchronized (lock) {
            boolean resolved;
            if (GoogleApiManager.getResolver(manager) != null && GoogleApiManager.getResolverKeys(manager).contains(apiKey)) {
                GoogleApiManager.getResolver(manager).resolve(result, clientId);
                resolved = true;
            } else {
                resolved = false;
            }

            return resolved;
        }
    }

    /**
     * Returns true only when this call disconnected the client.
     */
    private final boolean disconnectIfIdle(boolean reschedule) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(manager));
        // Idle handling only applies while connected and with no listener registrations. If
        // callTracker.hasCallsInFlight() is false the client disconnects; otherwise, with reschedule set,
        // message 12 is re-armed.
        if (client.isConnected() && registrations.size() == 0) {
            if (!callTracker.hasCallsInFlight()) {
                client.disconnect("Timing out service connection.");
                return true;
            } else if (reschedule) {
                scheduleIdleTimeout();
                return false;
            }
        }

        return false;
    }

    /**
     * Acts only while the key is still registered, so it runs at most once per key. It removes
     * both pending messages, collects the queued connectionless calls that require the feature,
     * and then removes and fails each one with UnsupportedFeatureException. The calls are
     * collected first and removed afterwards, which keeps the queue's iterator valid. All other
     * calls stay queued.
     */
    static void failMissingFeature(ApiConnection clientConnection, MissingFeatureKey featureKey) {
        if (clientConnection.missingFeatureKeys.remove(featureKey)) {
            GoogleApiManager.getHandler(clientConnection.manager).removeMessages(15, featureKey);
            GoogleApiManager.getHandler(clientConnection.manager).removeMessages(16, featureKey);
            Feature feature = MissingFeatureKey.getFeature(featureKey);
            ArrayList callsToRemove = new ArrayList(clientConnection.queuedCalls.size());
            Iterator pendingCallsIterator = clientConnection.queuedCalls.iterator();

            while (true) {
                ApiCall call;
                Feature[] requiredFeatures;
                do {
                    // The inner loops skip calls that are not connectionless and calls whose
                    // required features are null.
                    do {
                        if (!pendingCallsIterator.hasNext()) {
                            int count = callsToRemove.size();

                            for (int i = 0; i < count; ++i) {
                                call = (ApiCall) callsToRemove.get(i);
                                clientConnection.queuedCalls.remove(call);
                                call.failWithException(new UnsupportedFeatureException(feature));
                            }
                            return;
                        }

                        call = (ApiCall) pendingCallsIterator.next();
                    } while (!(call instanceof ConnectionlessApiCall));
                    requiredFeatures = ((ConnectionlessApiCall) call).getRequiredFeatures(clientConnection);
                } while (requiredFeatures == null);

                // Only calls whose required features contain this exact feature are failed; other
                // held calls keep waiting for their own keys.
                if (FeatureUtils.contains(requiredFeatures, feature)) {
                    callsToRemove.add(call);
                }
            }
        }


    }

    static void retryMissingFeature(ApiConnection clientConnection, MissingFeatureKey featureKey) {
        // Does nothing for a key that failMissingFeature has already dropped, or while resuming.
        // Otherwise it connects if disconnected, or runs the queue again if connected.
        if (clientConnection.missingFeatureKeys.contains(featureKey) && !clientConnection.resuming) {
            if (!clientConnection.client.isConnected()) {
                clientConnection.connect();
            } else {
                clientConnection.runQueuedCalls();
            }
        }
    }

    /**
     * Static forwarders to private members, each taking the connection as an argument.
     */
    static void failQueuedCalls(ApiConnection clientConnection, Status status) {
        clientConnection.failQueuedCalls(status);
    }

    static Api.Client getClient(ApiConnection clientConnection) {
        return clientConnection.client;
    }

    static ApiKey getApiKey(ApiConnection clientConnection) {
        return clientConnection.apiKey;
    }

    static void handleSuspended(ApiConnection clientConnection, int reason) {
        clientConnection.handleSuspended(reason);
    }

    static void handleConnected(ApiConnection clientConnection) {
        clientConnection.handleConnected();
    }

    static boolean disconnectIfIdle(ApiConnection clientConnection, boolean reschedule) {
        return clientConnection.disconnectIfIdle(false);
    }

    public final boolean onIdleTimeout() {
        // Passes reschedule true, so a connection with calls still in flight re-arms the idle
        // message instead of disconnecting.
        return disconnectIfIdle(true);
    }

    final int getCounter() {
        return counter;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        handleConnectionFailed(result, null);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // If already on the handler's looper, it handles the event at once; otherwise it posts, so
        // the connection state is only touched on that thread.
        if (Looper.myLooper() == GoogleApiManager.getHandler(this.manager).getLooper()) {
            ApiConnection.handleConnected(this);
        } else {
            GoogleApiManager.getHandler(this.manager).post(new OnConnectedRunnable(this));
        }
    }


    public final ConnectionResult getLastFailure() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(manager));
        return lastFailure;
    }

    public final void clearLastFailure() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(manager));
        lastFailure = null;
    }

    public final void connect() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(manager));
        // Does nothing while a connect is already done or running, so repeated enqueue calls do
        // not start a second attempt.
        if (!client.isConnected() && !client.isConnecting()) {
            try {
                int availability = GoogleApiManager.getAvailability(manager).checkAvailability(GoogleApiManager.getContext(manager), client);
                // A non-zero availability code becomes the failure's error code, and no connect is
                // begun.
                if (availability != 0) {
                    ConnectionResult result = new ConnectionResult(availability, null);
                    Log.w("GoogleApiManager", "The service for " + client.getClass().getName() + " is not available: " + result.toString());
                    handleConnectionFailed(result, null);

                    return;
                }
            } catch (IllegalStateException e) {
                // An IllegalStateException from the availability check is reported as code 10 with
                // the exception attached.
                ConnectionResult failure = new ConnectionResult(10);
                handleConnectionFailed(failure, e);

                return;
            }

            Api.Client apiClient = client;
            ConnectionAttemptCallbacks callbacks = new ConnectionAttemptCallbacks(manager, apiClient, apiKey);

            // The sign-in helper is started before connecting. It is non-null exactly when
            // client.signsInBeforeConnect() was true at construction.
            if (client.signsInBeforeConnect()) {
                // Sign-in starts before beginConnect, using the same callbacks object.
                Preconditions.checkNotNull(signInHelper).startSignIn(callbacks);
            }

            try {
                client.beginConnect(callbacks);
            } catch (SecurityException e) {
                // A SecurityException from beginConnect also becomes code 10 with the exception.
                handleConnectionFailed(new ConnectionResult(10), e);
            }
        }
    }


    public final void enqueue(ApiCall call) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(manager));
        // While disconnected, every call is queued first and runs after handleConnected.
        if (!client.isConnected()) {
            queuedCalls.add(call);
            // While disconnected, a stored failure whose hasResolution() is true is reported again
            // instead of starting a new connection.
            if (lastFailure != null && lastFailure.hasResolution()) {
                handleConnectionFailed(lastFailure, null);
            } else {
                connect();
            }
        } else if (tryRunCall(call)) {
            // A call that ran pushes the idle timeout back. A held call goes to the queue without
            // rearming it.
            scheduleIdleTimeout();
        } else {
            queuedCalls.add(call);
        }
    }

    public final void addResultTracker(PendingResultTracker tracker) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(manager));
        resultTrackers.add(tracker);
    }

    public final void handleConnectionFailed(ConnectionResult result, Exception exception) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(manager));
        // Stops sign-in first, so no sign-in outcome arrives after the failure is handled.
        if (signInHelper != null) {
            signInHelper.stopSignIn();
        }

        this.clearLastFailure();
        GoogleApiManager.getAvailability(this.manager).clearAnswers();
        this.notifyResultTrackers(result);
        // For a telemetry client, any code except 24 turns on the manager's telemetry back-off and
        // sends message 19 after 300000 ms, which is five minutes.
        if (client instanceof TelemetryServiceClient && result.getErrorCode() != 24) {
            GoogleApiManager.setTelemetryBackOff(manager, true);
            Handler handler = GoogleApiManager.getHandler(manager);
            Message message = GoogleApiManager.getHandler(manager).obtainMessage(19);
            handler.sendMessageDelayed(message, 300000L);
        }

        // The first matching rule wins. Code 4 fails all calls with the sign-in status. An empty
        // queue only stores the failure. An exception fails all calls. If the manager does not
        // hold calls, all are failed with the status. Otherwise only kind 2 calls fail, and the
        // rest go to the resolver, the manager or a retry.
        if (result.getErrorCode() == 4) {
            Status status = GoogleApiManager.signInRequiredStatus();
            failQueuedCalls(status);

        } else if (queuedCalls.isEmpty()) {
            this.lastFailure = result;
        } else if (exception != null) {
            Preconditions.checkHandlerThread(GoogleApiManager.getHandler(manager));
            failQueuedCalls(null, exception, false);

        } else if (!GoogleApiManager.holdsCalls(manager)) {
            Status status = GoogleApiManager.connectionFailedStatus(apiKey, result);
            failQueuedCalls(status);
        } else {
            Status failureStatus = GoogleApiManager.connectionFailedStatus(apiKey, result);
            failQueuedCalls(failureStatus, null, true);
            if (queuedCalls.isEmpty()) {
                // If nothing is left after the kind 2 calls fail, there is nothing to resolve.
                return;
            }

            // The remaining calls stay queued when passToResolver or the manager's resolveFailure takes the
            // result.
            if (passToResolver(result)) {
                return;
            }

            if (!this.manager.resolveFailure(result, clientId)) {
                // Code 18 starts a resume. A resume that was already running also leads to the
                // retry message 9 instead of failing the calls.
                if (result.getErrorCode() == 18) {
                    resuming = true;
                }

                if (resuming) {
                    Handler handler = GoogleApiManager.getHandler(manager);
                    Message message = Message.obtain(GoogleApiManager.getHandler(manager), 9, apiKey);
                    long delay = GoogleApiManager.getRetryDelay(manager);

                    handler.sendMessageDelayed(message, delay);
                    return;
                }

                // With no resolver, no manager resolution and no resume, the held calls fail with
                // the connection-failed status.
                Status status = GoogleApiManager.connectionFailedStatus(apiKey, result);
                failQueuedCalls(status);
            }
        }

    }

    public final void onSignInFailed(ConnectionResult result) {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(manager));
        Api.Client apiClient = client;
        String clientName = apiClient.getClass().getName();
        String resultText = String.valueOf(result);
        StringBuilder builder = new StringBuilder(clientName.length() + 25 + resultText.length());
        String message = builder.append("onSignInFailed for ").append(clientName).append(" with ").append(resultText).toString();
        // The client is disconnected before the failure is handled, so the handling sees a
        // disconnected client.
        apiClient.disconnect(message);
        handleConnectionFailed(result, null);
    }

    public final void reconnectIfResuming() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(manager));
        if (resuming) {
            connect();
        }
    }

    public final void onSignOut() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(manager));
        // The queue is failed first, so the unregister calls enqueued below are not failed with
        // SIGNED_OUT.
        failQueuedCalls(GoogleApiManager.SIGNED_OUT);
        callTracker.onSignOut();
        Set<ListenerKey<?>> keySet = registrations.keySet();
        // Copies the keys into an array, so the loop does not iterate the live key set while the
        // calls are enqueued.
        Object[] listenerKeys = new ListenerKey[0];

        ListenerKey[] listenerKeysArray = (ListenerKey[]) keySet.toArray(listenerKeys);
        Collection keyList = Arrays.asList(listenerKeysArray);
        Iterator keyIterator = keyList.iterator();

        while (keyIterator.hasNext()) {
            ListenerKey listenerKey = (ListenerKey) keyIterator.next();
            UnregisterListenerCall listenerCall = new UnregisterListenerCall(listenerKey, new TaskCompletionSource());
            enqueue(listenerCall);
        }

        // After failing the queue, the trackers receive code 4. A connected client is then given
        // a SignOutCallbacks callback.
        notifyResultTrackers(new ConnectionResult(4));
        if (client.isConnected()) {
            client.signOut(new SignOutCallbacks(this));
        }
    }

    public final void onResumeTimeout() {
        Preconditions.checkHandlerThread(GoogleApiManager.getHandler(manager));
        // Does nothing unless a resume is pending, so a timeout message that arrives after a
        // reconnect is ignored.
        if (this.resuming) {
            this.cancelResume();
            Status status;
            // If checkServicesPackage returns 18, the status is 21; any other value gives 22. The
            // queue is failed before the client is disconnected.
            if (GoogleApiManager.getServiceAvailability(manager).checkServicesPackage(GoogleApiManager.getContext(manager)) == 18) {
                status = new Status(21, "Connection timed out waiting for Google Play services update to complete.");
            } else {
                status = new Status(22, "API failed to connect while resuming due to an unknown error.");
            }

            this.failQueuedCalls(status);
            this.client.disconnect("Timing out connection while resuming.");
        }
    }

    final boolean isConnected() {
        return client.isConnected();
    }

    public final boolean requiresSignIn() {
        return client.signsInBeforeConnect();
    }

    @Override
    public final void onConnectionSuspended(int reason) {
        // Uses the same thread hop as onConnected.
        if (Looper.myLooper() == GoogleApiManager.getHandler(manager).getLooper()) {
            ApiConnection.handleSuspended(this, reason);
        } else {
            GoogleApiManager.getHandler(this.manager).post(new OnSuspendedRunnable(this, reason));
        }
    }

    public final int getClientId() {
        return clientId;
    }

    public final Api.Client getClient() {
        return client;
    }

    /**
     * Returns the live map, so changes made through it reach this connection.
     */
    public final Map<ListenerKey<?>, RegistrationParams> getRegistrations() {
        return registrations;
    }

    /**
     * Increments the counter returned by getCounter().
     */
    final void incrementCounter() {
        counter++;
    }
}
