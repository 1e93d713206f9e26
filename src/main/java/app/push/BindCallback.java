package app.push;

import app.command.OnBindCommand;

/**
 * Delivers a bind result and its token to the owning task's callback when posted.
 */
final class BindCallback implements Runnable {
    final BindTask owner;
    final String token;
    final OnBindCommand result;

    BindCallback(BindTask bindTask, String token, OnBindCommand onBindCommand) {
        owner = bindTask;
        this.token = token;
        result = onBindCommand;
    }

    @Override
    public final void run() {
        owner.callback.onBind(owner.context, result.getStatusMsgCode(), token, result.getReqId());
    }
}
