/*
 * Casts the command to OnDispatchConfigCommand and posts through ThreadHelper a call handing its
 * dispatch environment and area, with the task's context, to the listener this task got from
 * setListener.
 */
package app.push;

import app.command.OnDispatchConfigCommand;
import client.ThreadHelper;
import push.client.PushCommand;

/**
 * The push app's dispatch environment and area, handed to the app.
 */
final class DispatchConfigTask extends CallbackTask {
    DispatchConfigTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        OnDispatchConfigCommand command = (OnDispatchConfigCommand) pushCommand;
        ThreadHelper.post(() -> callback.onDispatchConfig(context,
                command.getDispatchEnvironment(), command.getDispatchArea()));
    }
}
