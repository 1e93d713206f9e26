package app.push;

import client.PushTask;
import push.client.PushCommand;
import push.common.PushLogger;

/**
 * The task of code 100. No command of that type exists, so it only logs what it was given.
 */
final class InstallDataListener extends PushTask {
    InstallDataListener(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        PushLogger.logInfo("InstallDataListener", "command " + pushCommand.getCommand());
    }
}
