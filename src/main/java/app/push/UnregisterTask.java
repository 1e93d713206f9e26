/*
 * Guards an unregister request before anything is sent. The push package info must exist, and then
 * either a config update command replaces the request or CommandChecker must accept it. Each early
 * outcome goes to PushClientManager.notifyStatusChanged under the request's id.
 */
package app.push;

import push.client.PushClientManager;
import push.client.PushCommand;
import client.PushTask;
import app.command.BaseAppCommand;
import app.command.ConnectConfigUpdateCommand;
import model.PushPackageInfo;
import transport.CommandSender;
import util.CommandChecker;
import push.common.PushPackageUtils;

/**
 * Handles an unregister the same way RegisterTask handles a register: early result code, or send
 * for the package.
 */
final class UnregisterTask extends PushTask {
    UnregisterTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        BaseAppCommand baseAppCommand = (BaseAppCommand) pushCommand;
        PushPackageInfo pushPackageInfo = PushPackageUtils.getPushPackageInfo(context);
        // Without package info there is no package name to send to, so the request stops here and
        // reports 1005.
        if (pushPackageInfo == null) {
            PushClientManager.getInstance().notifyStatusChanged(baseAppCommand.getReqId(), 1005);
            return;
        }
        String packageName = pushPackageInfo.getPackageName();
        // When a config update is needed, 1004 is reported, but a ConnectConfigUpdateCommand is
        // still sent in place of the unregister command, and CommandChecker is skipped.
        if (pushPackageInfo.needsConfigUpdate()) {
            PushClientManager.getInstance().notifyStatusChanged(baseAppCommand.getReqId(), 1004);
            pushCommand = new ConnectConfigUpdateCommand();
        } else {
            // Any nonzero code from the checker is reported unchanged and ends the task without
            // sending.
            int errorCode = CommandChecker.check(baseAppCommand);
            if (errorCode != 0) {
                PushClientManager.getInstance().notifyStatusChanged(baseAppCommand.getReqId(), errorCode);
                return;
            }
        }
        // pushCommand is now either the unregister command that passed the check or the
        // replacement update command.
        CommandSender.send(context, packageName, pushCommand);
    }
}
