/*
 * Keeps a GoogleApi client inside the InstanceRegistry hierarchy. The constructor hands its
 * superclass a fixed text saying that connectionless clients must not call inherited methods.
 */
package api.internal;

import app.api.Api;
import app.api.GoogleApi;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

/**
 * Wrapper class for connectionless APIs.
 */
public final class ConnectionlessApiWrapper<O extends Api.ApiOptions> extends ConnectionlessUnsupportedException {
    @NotOnlyInitialized
    private final GoogleApi<O> client;
    public ConnectionlessApiWrapper(GoogleApi<O> client) {
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.client = client;
    }
}
