package client;

import android.content.Context;

import push.client.PushClientManager;
import push.client.PushCommand;

/**
 * A task run for one command on the client's task thread. The context is the manager's
 * application context at creation; it is public because the app.push callbacks read it.
 */
public abstract class PushTask implements Runnable {
    public Context context;
    private final PushCommand command;

    public PushTask(PushCommand command) {
        this.command = command;
        this.context = PushClientManager.getInstance().getContext();
    }

    @Override
    public final void run() {
        execute(command);
    }

    protected abstract void execute(PushCommand command);
}
