package api.internal;

import com.google.android.gms.common.api.internal.ApiCall;

import app.api.GoogleApi;

/**
 * An association between an {@link ApiCall}, an id and a {@link GoogleApi}.
 */
public final class ApiClientRegistration {
    public final ApiCall api;
    public final int clientId;
    public final GoogleApi<?> client;
    public ApiClientRegistration(ApiCall api, int clientId, GoogleApi<?> client) {
        this.api = api;
        this.clientId = clientId;
        this.client = client;
    }
}
