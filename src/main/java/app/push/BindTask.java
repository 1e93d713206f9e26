/*
 * Handles a bind result by passing its request id, status code and client token to
 * PushClientManager.notifyApp. It then stores the token in some cases and posts a BindCallback
 * built from the same token and command.
 */
package app.push;

import android.text.TextUtils;

import push.client.PushClientManager;
import push.client.PushCommand;
import client.ThreadHelper;
import app.command.OnBindCommand;

final class BindTask extends CallbackTask {
    BindTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        OnBindCommand onBindCommand = (OnBindCommand) pushCommand;
        String clientToken = onBindCommand.getClientToken();
        PushClientManager.getInstance().notifyApp(onBindCommand.getReqId(), onBindCommand.getStatusMsgCode(), clientToken);
        // The token is saved only when the request id is empty and the token is not; a result with
        // a request id, or with an empty token, leaves the stored token as it was.
        if (TextUtils.isEmpty(onBindCommand.getReqId()) && !TextUtils.isEmpty(clientToken)) {
            PushClientManager.getInstance().setToken(clientToken);
        }
        ThreadHelper.post(new BindCallback(this, clientToken, onBindCommand));
    }
}
