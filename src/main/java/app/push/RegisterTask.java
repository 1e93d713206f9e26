/*
 * Guards a register request before anything is sent. The push package info must exist, and then
 * either a config update command takes the request's place or CommandChecker must accept the
 * request. Each early outcome goes to PushClientManager.notifyStatusChanged under the request's
 * id.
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
 * Handles a register request: reports an early result code, or sends the command (or a config update
 * command in its place) for the package.
 */
final class RegisterTask extends PushTask {
    RegisterTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        BaseAppCommand baseAppCommand = (BaseAppCommand) pushCommand;
        PushPackageInfo pushPackageInfo = PushPackageUtils.getPushPackageInfo(context);
        // Without package info there is no package name to send to, so the request ends here and
        // reports 1005.
        if (pushPackageInfo == null) {
            PushClientManager.getInstance().notifyStatusChanged(baseAppCommand.getReqId(), 1005);
            return;
        }
        String packageName = pushPackageInfo.getPackageName();
        // When a config update is needed, 1004 is reported, yet something is still sent: the
        // register command is swapped for a ConnectConfigUpdateCommand, and CommandChecker is
        // skipped.
        if (pushPackageInfo.needsConfigUpdate()) {
            PushClientManager.getInstance().notifyStatusChanged(baseAppCommand.getReqId(), 1004);
            pushCommand = new ConnectConfigUpdateCommand();
        } else {
            // Any nonzero code from the checker is reported as is and stops the send.
            int errorCode = CommandChecker.check(baseAppCommand);
            if (errorCode != 0) {
                PushClientManager.getInstance().notifyStatusChanged(baseAppCommand.getReqId(), errorCode);
                return;
            }
        }
        // By this point pushCommand is either the register command that passed the check or its
        // replacement update command.
        CommandSender.send(context, packageName, pushCommand);
    }
}
