package com.google.android.gms.common.internal;

/** Holds the callback types a client is given while it connects. */
public abstract class GmsClientCallbacks {

    /** Reports the progress of a client's connect attempt. */
    public interface ConnectionProgressReportCallbacks {
    }

    /** Registers a listener for a client's connection failures. */
    public interface ConnectionFailedListener {
    }
}
