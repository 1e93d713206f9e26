package com.google.android.gms.common.internal;

/** Holds the callback types a client is given while it connects. */
public abstract class OooO00o_2 {

    /** Reports the progress of a client's connect attempt. */
    public interface OooO0OO_2 {
    }

    /** Registers a listener for a client's connection failures. */
    public interface OooO_2 {
    }
}
