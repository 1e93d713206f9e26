package app.push;

import app.command.OnDispatchConfigCommand;
import client.ThreadHelper;
import push.client.PushCommand;

/**
 * The push app's dispatch environment and area, handed to the app.
 */
final class Command2016Task extends CallbackTask {
    Command2016Task(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        OnDispatchConfigCommand command = (OnDispatchConfigCommand) pushCommand;
        ThreadHelper.post(() -> callback.onDispatchConfig(context,
                command.getDispatchEnvironment(), command.getDispatchArea()));
    }
}
