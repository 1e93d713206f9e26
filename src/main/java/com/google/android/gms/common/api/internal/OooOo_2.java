package com.google.android.gms.common.api.internal;

/** Handed to a client that signs its account out: names the connection it belongs to. */
public final class OooOo_2 {
    final ApiConnection<?> connection;

    OooOo_2(ApiConnection<?> connection) {
        this.connection = connection;
    }
}
