/*
 * Logs the package name and then empties the PushInfoStore for this task's context; the command's
 * contents are never read.
 */
package app.push;

import push.client.PushCommand;
import util.PushInfoStore;
import push.common.PushLogger;

final class ClearPushTask extends CallbackTask {
    ClearPushTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        PushLogger.logInfo("OnClearCacheTask", "delete push info " + context.getPackageName());
        PushInfoStore.getInstance(context).clear();
    }
}
