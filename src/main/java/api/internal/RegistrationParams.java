/*
 * A mutable pair holding a listener call and the Runnable that unregisters it.
 */
package api.internal;

import app.api.Api;

public final class RegistrationParams {

    public ListenerApiCall<Api.ClientMarker, ?> listenerHolder;
    public Runnable unregister;
}
