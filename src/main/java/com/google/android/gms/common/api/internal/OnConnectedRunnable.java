package com.google.android.gms.common.api.internal;

/** Handles a connection's onConnected on the manager's thread. */
final class OnConnectedRunnable implements Runnable {
    private final ApiConnection<?> connection;

    OnConnectedRunnable(ApiConnection<?> connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        ApiConnection.handleConnected(connection);
    }
}
