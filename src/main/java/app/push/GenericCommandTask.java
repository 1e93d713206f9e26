package app.push;

import client.PushTask;
import model.PushPackageInfo;
import push.client.PushCommand;
import push.common.PushLogger;
import push.common.PushPackageUtils;
import transport.CommandSender;

/**
 * Sends a control command (stop service, push mode, message arrived, config update, ...) to the
 * push app as it is; without a push app it is dropped.
 */
final class GenericCommandTask extends PushTask {
    GenericCommandTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        PushPackageInfo pushPackageInfo = PushPackageUtils.getPushPackageInfo(context);
        if (pushPackageInfo == null) {
            PushLogger.logError("GenericCommandTask", "no push app for " + pushCommand);
            return;
        }
        CommandSender.send(context, pushPackageInfo.getPackageName(), pushCommand);
    }
}
