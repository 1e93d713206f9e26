package app.push;

import app.command.OnBindCommand;
import client.ThreadHelper;
import push.client.PushCommand;

/**
 * An unbind result (an OnBindCommand of type 11), handed to the app.
 */
final class UnbindTask extends CallbackTask {
    UnbindTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        OnBindCommand command = (OnBindCommand) pushCommand;
        ThreadHelper.post(() -> callback.onUnBind(context, command.getStatusMsgCode(), command.getReqId()));
    }
}
