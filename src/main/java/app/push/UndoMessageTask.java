package app.push;

import android.app.NotificationManager;

import app.command.OnUndoMsgCommand;
import client.ThreadHelper;
import push.client.PushCommand;
import push.common.PushLogger;

/**
 * A message is withdrawn: once the security content matches its id, the notification shown under
 * that id is cancelled and the app is told.
 */
final class UndoMessageTask extends CallbackTask {
    UndoMessageTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        OnUndoMsgCommand command = (OnUndoMsgCommand) pushCommand;
        String msgId = command.getUndoMsgIdAsString();
        if (!SecurityVerifier.verify(context, msgId, command.getSecurityContent())) {
            PushLogger.reportError(context, "[undo] security content does not match, dropped");
            return;
        }
        context.getSystemService(NotificationManager.class).cancel((int) command.getUndoMsgId());
        ThreadHelper.post(() -> callback.onUndoMessage(context, msgId));
    }
}
