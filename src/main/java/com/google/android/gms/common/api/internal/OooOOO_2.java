package com.google.android.gms.common.api.internal;

/** Handles a connection's onConnected on the manager's thread. */
final class OooOOO_2 implements Runnable {
    private final ApiConnection<?> connection;

    OooOOO_2(ApiConnection<?> connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        ApiConnection.handleConnected(connection);
    }
}
