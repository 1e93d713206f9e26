/*
 * Casts the command to OnNotificationClickCommand and posts through ThreadHelper a call passing
 * the task's context and the command's notification to onNotificationClicked of the listener set
 * by setListener.
 */
package app.push;

import app.command.OnNotificationClickCommand;
import client.ThreadHelper;
import push.client.PushCommand;

/**
 * The user clicked a notification: the app is told which.
 */
final class NotificationClickTask extends CallbackTask {
    NotificationClickTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        OnNotificationClickCommand command = (OnNotificationClickCommand) pushCommand;
        ThreadHelper.post(() -> callback.onNotificationClicked(context, command.getNotification()));
    }
}
