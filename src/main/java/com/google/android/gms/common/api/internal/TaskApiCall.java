package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;

import app.api.Api;

import api.internal.RemoteOperation;

import tasks.TaskCompletionSource;
import util.Preconditions;

/**
 * A call that runs a remote operation on a connected client and completes a Task. It names the
 * features the service must offer, and whether it waits for a missing one instead of failing.
 */
public final class TaskApiCall<A extends Api.ClientMarker, R> {
    private final RemoteOperation<A, TaskCompletionSource<R>> operation;
    final Feature[] features;
    final boolean waitForFeatures;

    private TaskApiCall(RemoteOperation<A, TaskCompletionSource<R>> operation, Feature[] features, boolean waitForFeatures) {
        this.operation = operation;
        this.features = features;
        this.waitForFeatures = waitForFeatures;
    }

    public static <A extends Api.ClientMarker, R> Builder<A, R> builder() {
        return new Builder<>();
    }

    void execute(A client, TaskCompletionSource<R> source) throws RemoteException {
        operation.execute(client, source);
    }

    /** Builds a call; the operation must be set. */
    public static final class Builder<A extends Api.ClientMarker, R> {
        private RemoteOperation<A, TaskCompletionSource<R>> operation;
        private Feature[] features;
        private boolean waitForFeatures = true;

        public Builder<A, R> run(RemoteOperation<A, TaskCompletionSource<R>> operation) {
            this.operation = operation;
            return this;
        }

        public Builder<A, R> setAutoResolveMissingFeatures(boolean waitForFeatures) {
            this.waitForFeatures = waitForFeatures;
            return this;
        }

        public Builder<A, R> setFeatures(Feature... features) {
            this.features = features;
            return this;
        }

        public TaskApiCall<A, R> build() {
            Preconditions.checkNotNull(operation, "The call needs an operation to execute.");
            return new TaskApiCall<>(operation, features, waitForFeatures);
        }
    }
}
