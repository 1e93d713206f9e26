package push.client;

import android.os.Handler;
import android.os.Message;

import push.common.PushLogger;

/**
 * Handles IpcConnectionManager's two timers: message 1, the bind did not arrive within 3 s;
 * message 2, no invoke for 30 s. Either way the binding is dropped and the next invoke binds again.
 */
final class HandlerCallback implements Handler.Callback {
    private final IpcConnectionManager manager;

    HandlerCallback(IpcConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1 && msg.what != 2) {
            return false;
        }
        PushLogger.logInfo("AidlManager", msg.what == 1 ? "bind timeout" : "idle, unbind");
        manager.setStatus(1);
        manager.unbind();
        return true;
    }
}
