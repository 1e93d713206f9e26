/*
 * Casts the command to OnPublishCommand and posts through ThreadHelper its status code and request
 * id, with the task's context, to the onPublish of the listener set by setListener.
 */
package app.push;

import app.command.OnPublishCommand;
import client.ThreadHelper;
import push.client.PushCommand;

/**
 * A publish result, handed to the app.
 */
final class PublishTask extends CallbackTask {
    PublishTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        OnPublishCommand command = (OnPublishCommand) pushCommand;
        ThreadHelper.post(() -> callback.onPublish(context, command.getStatusMsgCode(), command.getReqId()));
    }
}
