package api.internal;

import com.google.android.gms.common.api.internal.o0O0O00_2;

import app.api.ApiInstance;

/**
 * An association between an {@link o0O0O00_2}, an id and an {@link ApiInstance}.
 */
public final class ApiClientRegistration {
    public final o0O0O00_2 api;
    public final int clientId;
    public final ApiInstance<?> client;
    public ApiClientRegistration(o0O0O00_2 api, int clientId, ApiInstance<?> client) {
        this.api = api;
        this.clientId = clientId;
        this.client = client;
    }
}
