package com.google.android.gms.common.api.internal;

/** Handed to a client that signs its account out: names the connection it belongs to. */
public final class SignOutCallbacks {
    final ApiConnection<?> connection;

    SignOutCallbacks(ApiConnection<?> connection) {
        this.connection = connection;
    }
}
