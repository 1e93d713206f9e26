/*
 * Sends the id that IdProvider gives for this task's context to PushLogger.report; the command's
 * contents are never read.
 */
package app.push;

import push.client.PushCommand;
import client.PushTask;
import identity.IdProvider;
import push.common.PushLogger;

final class ReportTask extends PushTask {
    ReportTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        PushLogger.report(IdProvider.getInstance(context).getId());
    }
}
