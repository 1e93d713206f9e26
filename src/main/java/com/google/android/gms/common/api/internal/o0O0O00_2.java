package com.google.android.gms.common.api.internal;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

/**
 * A call queued on a connection: run once the client is connected, or failed with a Status or
 * an exception.
 */
public abstract class o0O0O00_2 {
    /** The kind of call; calls of kind 2 fail at once when the connection fails. */
    public final int OooO00o;

    public o0O0O00_2(int type) {
        this.OooO00o = type;
    }

    public abstract void OooO00o(Status status);

    public abstract void OooO0O0(Exception exception);

    /** Runs the call on the connected client. */
    public abstract void OooO0OO(ApiConnection<?> connection) throws DeadObjectException;

    /** Lets the connection's tracker follow the call until it completes. */
    public abstract void OooO0Oo(OooO_2 tracker, boolean requiresSignIn);
}
