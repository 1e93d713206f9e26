package api.internal;

import app.api.Api;

/**
 * @param <A> client marker
 * @param <L> listener type
 */
public abstract class ListenerApiCall<A extends Api.ClientMarker, L> {}
