/*
 * Casts the command to OnMessageCommand, checks its message content against its security content
 * with SecurityVerifier, and only on a match posts the PushMessage to the listener's onMessage.
 * Verification runs inside execute before anything is posted; a mismatch is reported and nothing
 * reaches the app.
 */
package app.push;

import app.command.OnMessageCommand;
import client.ThreadHelper;
import push.client.PushCommand;
import push.common.PushLogger;
import push.model.PushMessage;

/**
 * A pass-through message: handed to the app once its security content matches the message text.
 */
final class PassThroughMessageTask extends CallbackTask {
    PassThroughMessageTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        OnMessageCommand command = (OnMessageCommand) pushCommand;
        PushMessage message = command.getMessage();
        if (!SecurityVerifier.verify(context, command.getMessageContent(), command.getSecurityContent())) {
            PushLogger.reportError(context, "[message] security content does not match, dropped");
            return;
        }
        ThreadHelper.post(() -> callback.onMessage(context, message));
    }
}
