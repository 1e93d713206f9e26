package app.push;

import app.command.OnChangePushStatusCommand;
import client.ThreadHelper;
import push.client.PushCommand;

/**
 * The push app asks to change the app's push service and receiver status; the app is told.
 */
final class PushStatusChangeTask extends CallbackTask {
    PushStatusChangeTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        OnChangePushStatusCommand command = (OnChangePushStatusCommand) pushCommand;
        ThreadHelper.post(() -> callback.onPushStatusChanged(context,
                command.getServiceStatus(), command.getReceiverStatus()));
    }
}
