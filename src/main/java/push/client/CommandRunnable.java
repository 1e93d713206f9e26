package push.client;

import app.command.AppCommand;

import push.common.PushLogger;

/**
 * The completion of a tracked request: sends its command, which carries the task id as request id.
 */
final class CommandRunnable implements Runnable {
    private final PushClientManager manager;
    private final AppCommand command;
    private final String taskId;

    CommandRunnable(PushClientManager manager, AppCommand command, String taskId) {
        this.manager = manager;
        this.command = command;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        PushLogger.logInfo("PushClientManager", "send tracked request " + taskId);
        manager.sendCommand(command);
    }
}
