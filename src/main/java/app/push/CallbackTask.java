package app.push;

import client.PushTask;
import push.callback.CommandListener;
import push.client.PushCommand;

/**
 * A task for a result received from the push app; it reports to the app's listener.
 */
public abstract class CallbackTask extends PushTask {
    protected CommandListener callback;

    public CallbackTask(PushCommand command) {
        super(command);
    }

    public final void setListener(CommandListener listener) {
        this.callback = listener;
    }
}
