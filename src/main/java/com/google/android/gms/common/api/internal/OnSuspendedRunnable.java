/*
 * Holds a connection and a suspension cause, and passes both to ApiConnection.handleSuspended when
 * run.
 */
package com.google.android.gms.common.api.internal;

/** Handles a connection's suspension on the manager's thread. */
final class OnSuspendedRunnable implements Runnable {
    private final ApiConnection<?> connection;
    /**
     * The cause is kept as given and passed through unchanged.
     */
    private final int cause;

    OnSuspendedRunnable(ApiConnection<?> connection, int cause) {
        this.connection = connection;
        this.cause = cause;
    }

    @Override
    public void run() {
        ApiConnection.handleSuspended(connection, cause);
    }
}
