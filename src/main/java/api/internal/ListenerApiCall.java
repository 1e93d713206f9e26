package api.internal;

import android.os.RemoteException;

import app.api.Api;

import tasks.TaskCompletionSource;

/**
 * @param <A> client marker
 * @param <L> listener type
 */
public abstract class ListenerApiCall<A extends Api.ClientMarker, L> {
    /** Registers the listener with the connected client; run again after each reconnect. */
    public abstract void registerListener(A client, TaskCompletionSource<Void> source) throws RemoteException;
}
