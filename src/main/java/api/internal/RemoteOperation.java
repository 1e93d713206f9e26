/*
 * An operation run against a connected client that reports its outcome through the completion
 * source.
 */
package api.internal;

import android.os.RemoteException;

public interface RemoteOperation<T, U> {

    void execute(T client, U completionSource) throws RemoteException;
}
