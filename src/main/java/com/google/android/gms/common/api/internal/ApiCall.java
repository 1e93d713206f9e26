package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

/**
 * A call queued on a connection: run once the client is connected, or failed with a Status or
 * an exception.
 */
public abstract class ApiCall {
    /** The kind of call; calls of kind 2 fail at once when the connection fails. */
    public final int type;

    public ApiCall(int type) {
        this.type = type;
    }

    public abstract void failWithStatus(Status status);

    public abstract void failWithException(Exception exception);

    /** Runs the call on the connected client. */
    public abstract void run(ApiConnection<?> connection) throws DeadObjectException;

    /** Lets the connection's tracker follow the call until it completes. */
    public abstract void trackWith(InFlightCallTracker tracker, boolean requiresSignIn);
}
