package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

import tasks.TaskCompletionSource;
import util.ApiExceptionUtil;

/**
 * Follows the calls of one connection that have run but not yet completed, so that they fail
 * when the connection is lost or the user signs out.
 */
final class InFlightCallTracker {
    /** Each call's source, with whether the call needs a signed-in user. */
    private final Map<TaskCompletionSource<?>, Boolean> pending = new HashMap<>();

    <R> void track(TaskCompletionSource<R> source, boolean requiresSignIn) {
        synchronized (pending) {
            pending.put(source, requiresSignIn);
        }
        // Sources may complete on any thread, e.g. on a binder thread after the call returned.
        source.getTask().addOnCompleteListener(Runnable::run, task -> {
            synchronized (pending) {
                pending.remove(source);
            }
        });
    }

    /** Whether any call is still in flight. */
    boolean hasCallsInFlight() {
        synchronized (pending) {
            return !pending.isEmpty();
        }
    }

    /** The connection was suspended: the calls in flight get no answer, unless the client keeps them. */
    void onConnectionSuspended(int cause, boolean keepCalls) {
        if (!keepCalls) {
            fail(false, new Status(20, "The connection to the service was lost (cause " + cause + ")."));
        }
    }

    /** The user signed out: the calls that need a signed-in user fail. */
    void onSignOut() {
        fail(true, GoogleApiManager.SIGNED_OUT);
    }

    private void fail(boolean signInOnly, Status status) {
        Map<TaskCompletionSource<?>, Boolean> calls;
        synchronized (pending) {
            calls = new HashMap<>(pending);
        }
        for (Map.Entry<TaskCompletionSource<?>, Boolean> call : calls.entrySet()) {
            if (!signInOnly || call.getValue()) {
                call.getKey().trySetException(ApiExceptionUtil.fromStatus(status));
            }
        }
    }
}
