/*
 * Tracks one push service connection: an atomic status that starts at 1, the bound service info,
 * and a volatile remote invoke handle that other threads can read. Failures are logged and passed
 * on to the callback.
 */
package app.tasks;

import android.util.Log;

import com.hihonor.push.framework.aidl.IPushInvoke;

import java.util.concurrent.atomic.AtomicInteger;

public class PushConnectionClient implements ClientCallbacks {
    public final ClientCallbacks.Callback callback;

    public ServiceBinder connectionInfo;

    public final AtomicInteger status = new AtomicInteger(1);

    public volatile IPushInvoke pushInvoke;

    public PushConnectionClient(ClientCallbacks.Callback callback) {
        this.callback = callback;
    }

    /**
     * The callback must be a ConnectionManager.ConnectionHandler. With a null callback, only the
     * log line is written.
     */
    public final void notifyFailed(int result) {
        Log.i("PushConnectionClient", "notifyFailed result: " + result);
        if (callback != null) {
            ((ConnectionManager.ConnectionHandler) callback).onConnectionFailed(result);
        }
    }

    public boolean isConnecting() {
        return (status.get() == 3 || status.get() == 4);
    }
}
