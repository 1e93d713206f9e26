package api.internal;

import com.google.android.gms.common.api.internal.o0O0O00_2;

import app.api.GoogleApi;

/**
 * An association between an {@link o0O0O00_2}, an id and a {@link GoogleApi}.
 */
public final class ApiClientRegistration {
    public final o0O0O00_2 api;
    public final int clientId;
    public final GoogleApi<?> client;
    public ApiClientRegistration(o0O0O00_2 api, int clientId, GoogleApi<?> client) {
        this.api = api;
        this.clientId = clientId;
        this.client = client;
    }
}
