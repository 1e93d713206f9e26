package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.GmsClientCallbacks;

import app.api.Api;

import api.internal.ApiKey;

/**
 * Given to a client and its sign-in helper when a connection starts; hands a failed sign-in to
 * the connection of its key on the manager's thread.
 */
final class ConnectionAttemptCallbacks implements GmsClientCallbacks.ConnectionProgressReportCallbacks {
    private final GoogleApiManager manager;
    private final Api.Client client;
    private final ApiKey<?> key;

    ConnectionAttemptCallbacks(GoogleApiManager manager, Api.Client client, ApiKey<?> key) {
        this.manager = manager;
        this.client = client;
        this.key = key;
    }

    /** The sign-in attempt failed. */
    void onSignInFailed(ConnectionResult result) {
        GoogleApiManager.getHandler(manager).post(() -> {
            ApiConnection<?> connection = manager.connections.get(key);
            // A report about a client the connection no longer uses is dropped.
            if (connection != null && connection.getClient() == client) {
                connection.onSignInFailed(result);
            }
        });
    }
}
