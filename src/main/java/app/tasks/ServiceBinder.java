/*
 * Service connection that turns each bind outcome into a state change on the listener's client. A
 * usable interface sets status 3 and tells the client callback. A null interface, null binding,
 * disconnection or the ten-second timeout sets status 1 (2 for the timeout) and fails the client
 * with a code. Those failures also unbind or drop the interface. startTimeout arms the timeout on
 * the main looper; cancelTimeout, run on connect or on a null binding, disarms it.
 */
package app.tasks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.hihonor.push.framework.aidl.IPushInvoke;

import status.PushStatus;

/**
 * Connection to the push service. Events reach the client only through the RequestBinding
 * listener, which must be set before binding.
 */
public class ServiceBinder implements ServiceConnection {

    /**
     * Static, so it is shared by every instance; only cancelTimeout takes it.
     */
    public static final Object lock = new Object();
    public final PushConnectionClient owner;
    public ConnectionListener listener;
    public Handler timeoutHandler = null;
    /**
     * When true, the next onNullBinding only resets the flag and skips the unbind and the failure
     * report.
     */
    public boolean skipNullBinding = false;

    public ServiceBinder(PushConnectionClient client) {
        this.owner = client;
    }

    /**
     * Message 1001 is the bind timeout; it unbinds, as a null binding does, and fails the request
     * with 8002003.
     */
    private boolean handleTimeoutMessage(Message msg) {
        if (msg != null && msg.what == 1001) {
            unbind();
            notifyResult(PushStatus.ERROR_SERVICE_TIME_OUT.statusCode);
            return true;
        }
        return false;
    }

    public final void cancelTimeout() {
        synchronized (lock) {
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(1001);
                timeoutHandler = null;
            }
        }
    }
    /**
     * Sets status 2 for the timeout code and 1 for any other code, fails the client with that code
     * and drops its service interface; without a listener it does nothing.
     */
    public final void notifyResult(int code) {
        ConnectionListener evt = listener;
        if (evt != null) {
            ((RequestBinding) evt).client.status.set(
                    (code == PushStatus.ERROR_SERVICE_TIME_OUT.statusCode) ? 2: 1
            );
            ((RequestBinding) evt).client.notifyFailed(code);
            ((RequestBinding) evt).client.pushInvoke = null;
        }
    }

    public void unbind() {
        try {
            Log.i("AIDLSrvConnection", "trying to unbind service from " + this);
            // Uses the context stored by PushCore initialization; if that context is gone or
            // unbinding throws, the exception is swallowed.
            PushCore.INSTANCE.getContext().unbindService(this);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void startTimeout() {
        // Rearming removes any pending timeout first, so only one stays pending and the ten
        // seconds restart.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1001);
        } else {
            // The handler is bound to the main looper, so the timeout message is handled on the
            // main thread.
            timeoutHandler = new Handler(Looper.getMainLooper(), msg -> this.handleTimeoutMessage(msg) );
        }
        timeoutHandler.sendEmptyMessageDelayed(1001, 10000L);
    }

    @Override
    public void onNullBinding(ComponentName name) {
        Log.i("AIDLSrvConnection", "enter onNullBinding, than unBind.");
        if (skipNullBinding) {
            skipNullBinding = false;
        } else {
            unbind();
            cancelTimeout();
            ConnectionListener evt = listener;
            if (evt != null) {
                ((RequestBinding) evt).client.status.set(1);
                ((RequestBinding) evt).client.notifyFailed(8002005);
                ((RequestBinding) evt).client.pushInvoke = null;
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.i("AIDLSrvConnection", "enter onServiceConnected.");
        cancelTimeout();
        ConnectionListener evt = listener;
        if (evt != null) {
            ((RequestBinding) evt).client.pushInvoke = IPushInvoke.Stub.asInterface(binder);
            // asInterface returns null for a null binder, and that case is treated as a failed
            // connection.
            if (((RequestBinding) evt).client.pushInvoke == null) {
                ((RequestBinding) evt).client.connectionInfo.unbind();
                ((RequestBinding) evt).client.status.set(1);
                ((RequestBinding) evt).client.notifyFailed(8002001);
            } else {
                ((RequestBinding) evt).client.status.set(3);
                ClientCallbacks.Callback callback = ((RequestBinding) evt).client.callback;
                if (callback != null) {
                    ((ApiHub.ConnectionCallbackImpl) callback).onConnected();
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i("AIDLSrvConnection", "enter onServiceDisconnected.");
        ConnectionListener evt = listener;
        if (evt != null) {
            ((RequestBinding) evt).client.status.set(1);
            ((RequestBinding) evt).client.notifyFailed(8002002);
            ((RequestBinding) evt).client.pushInvoke = null;
        }
    }

    public interface ConnectionListener {
    }
}
