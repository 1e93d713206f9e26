/*
 * Adapts a TaskApiCall to the connection's call contract. The connection asks it which features it
 * needs and whether to wait for missing ones, then runs it or fails it. Results and most errors
 * reach the caller through the one TaskCompletionSource it holds.
 */
package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

import app.api.Api;

import api.internal.ConnectionlessApiCall;
import api.internal.ExceptionConverter;

import tasks.TaskCompletionSource;

/** Runs a task call on its connection and completes the call's Task. */
public final class TaskApiCallRunner<A extends Api.ClientMarker, R> extends ConnectionlessApiCall {
    private final TaskApiCall<A, R> call;
    private final TaskCompletionSource<R> source;
    private final ExceptionConverter exceptionConverter;

    public TaskApiCallRunner(int type, TaskApiCall<A, R> call, TaskCompletionSource<R> source, ExceptionConverter exceptionConverter) {
        super(type);
        this.call = call;
        this.source = source;
        this.exceptionConverter = exceptionConverter;
    }

    @Override
    public boolean appliesTo(ApiConnection<?> connection) {
        // Only the call's wait flag decides this; the connection argument is not consulted.
        return call.waitForFeatures;
    }

    @Override
    public Feature[] getRequiredFeatures(ApiConnection<?> connection) {
        return call.features;
    }

    @Override
    public void failWithStatus(Status status) {
        // The status goes through the converter, so the caller picks the exception type.
        // trySetException leaves an already completed Task as it is.
        source.trySetException(exceptionConverter.toException(status));
    }

    @Override
    public void failWithException(Exception exception) {
        source.trySetException(exception);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run(ApiConnection<?> connection) throws DeadObjectException {
        try {
            call.execute((A) connection.getClient(), source);
        } catch (DeadObjectException e) {
            throw e;
        } catch (RemoteException | RuntimeException e) {
            // Other remote or runtime errors from the operation complete the Task with that
            // exception.
            source.trySetException(e);
        }
    }

    @Override
    public void trackWith(InFlightCallTracker tracker, boolean requiresSignIn) {
        // Lets the tracker fail the source on suspension or sign-out until the Task completes.
        tracker.track(source, requiresSignIn);
    }
}
