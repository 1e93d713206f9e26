package app.tasks;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.push.framework.aidl.IPushInvoke;
import com.hihonor.push.sdk.common.data.ApiException;

import java.util.ArrayList;
import java.util.List;

import status.PushStatus;

/**
 * Sends requests to the vendor's push service. A request binds the service when no binding is up
 * or under way, waits in the queue until it connects, and fails with the binding's code if it
 * does not.
 */
public final class ApiHub {

    public static final ApiHub INSTANCE = new ApiHub();

    private final List<ApiRequest<?>> pending = new ArrayList<>();

    /** The current connection; replaced when a request finds it neither bound nor binding. */
    public PushConnectionClient client;

    public PushTask send(ApiRequest<?> request) {
        boolean connected;
        synchronized (this) {
            pending.add(request);
            connected = client != null && client.status.get() == 3;
            if (client == null || !client.isConnecting()) {
                connect();
            }
        }
        if (connected) {
            flush();
        }
        return request.callback.state;
    }

    private void connect() {
        if (client != null) {
            client.connectionInfo.cancelTimeout();
            client.connectionInfo.unbind();
        }
        client = new PushConnectionClient(new ConnectionCallbackImpl());
        ServiceBinder binder = new ServiceBinder(client);
        binder.listener = new RequestBinding(client);
        client.connectionInfo = binder;
        client.status.set(4);
        binder.startTimeout();
        // As for the token event, a false bind result is not acted on: the timeout ends the wait.
        PushCore.INSTANCE.getContext()
                .bindService(ServiceUtils.serviceIntent(), binder, Context.BIND_AUTO_CREATE);
    }

    /** Sends every waiting request over the connected interface. */
    private void flush() {
        IPushInvoke invoke;
        List<ApiRequest<?>> ready;
        synchronized (this) {
            invoke = client == null ? null : client.pushInvoke;
            if (invoke == null) {
                return;
            }
            ready = new ArrayList<>(pending);
            pending.clear();
        }
        String packageName = PushCore.INSTANCE.getContext().getPackageName();
        for (ApiRequest<?> request : ready) {
            try {
                Bundle answer = invoke.call(packageName, request.action, request.sessionId,
                        request.entity);
                ApiException status = new ApiException(
                        answer.getInt(IPushInvoke.KEY_STATUS_CODE, PushStatus.ERROR_UNKNOWN.statusCode),
                        answer.getString(IPushInvoke.KEY_STATUS_MESSAGE));
                request.onResult(status, answer.getParcelable(IPushInvoke.KEY_RESULT));
            } catch (Exception e) {
                // A RemoteException, or no answer; the first outcome of a request stays.
                request.onResult(PushStatus.ERROR_INTERNAL_ERROR.toApiException(), null);
            }
        }
    }

    /** The connection's callback, told of both the connect and a failed binding. */
    public class ConnectionCallbackImpl
            implements ClientCallbacks.Callback, ConnectionManager.ConnectionHandler {

        public void onConnected() {
            flush();
        }

        @Override
        public void onConnectionFailed(int code) {
            List<ApiRequest<?>> failed;
            synchronized (ApiHub.this) {
                // A connection replaced by a newer one no longer speaks for the queue.
                if (client == null || client.callback != this) {
                    return;
                }
                failed = new ArrayList<>(pending);
                pending.clear();
            }
            for (ApiRequest<?> request : failed) {
                request.onResult(new ApiException(code, "push service connection failed"), null);
            }
        }
    }
}
