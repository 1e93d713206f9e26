/*
 * Runs as an ApiCall on a connection. Both the failure paths and the run result settle the same
 * Boolean source.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import api.internal.ListenerKey;
import api.internal.RegistrationParams;

import tasks.TaskCompletionSource;
import util.ApiExceptionUtil;

/**
 * Unregisters a listener from a connection: its registration is dropped and its unregister
 * action run. The Task tells whether there was one.
 */
final class UnregisterListenerCall extends ApiCall {
    private final ListenerKey<?> key;
    private final TaskCompletionSource<Boolean> source;

    UnregisterListenerCall(ListenerKey<?> key, TaskCompletionSource<Boolean> source) {
        super(2);
        this.key = key;
        this.source = source;
    }

    @Override
    public void failWithStatus(Status status) {
        source.trySetException(ApiExceptionUtil.fromStatus(status));
    }

    @Override
    public void failWithException(Exception exception) {
        source.trySetException(exception);
    }

    @Override
    public void run(ApiConnection<?> connection) {
        // remove both reads and drops the entry, so a second unregister of the same key finds null
        // and yields false.
        RegistrationParams registration = connection.getRegistrations().remove(key);
        if (registration != null) {
            registration.unregister.run();
        }
        // The result is set only after the action runs. If the action throws, this line is skipped
        // and the Task stays unset here.
        source.trySetResult(registration != null);
    }

    @Override
    public void trackWith(InFlightCallTracker tracker, boolean requiresSignIn) {
        // Lets the tracker fail the Task if the connection is lost before it completes.
        tracker.track(source, requiresSignIn);
    }
}
