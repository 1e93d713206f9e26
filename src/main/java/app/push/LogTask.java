package app.push;

import android.util.Log;

import app.command.OnLogCommand;
import push.client.PushCommand;
import push.common.PushLogger;

/**
 * A log line from the push app, written to the app's log at its level (an android.util.Log
 * priority; other values log as info). A server log line also goes to the report log.
 */
final class LogTask extends CallbackTask {
    LogTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        OnLogCommand command = (OnLogCommand) pushCommand;
        int level = command.getLogLevel();
        String content = String.valueOf(command.getContent());
        Log.println(level >= Log.VERBOSE && level <= Log.ASSERT ? level : Log.INFO, "PushService", content);
        if (command.isServerLog()) {
            PushLogger.reportInfo(context, content);
        }
    }
}
