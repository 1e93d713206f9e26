package transport;

import android.content.Context;
import android.content.Intent;

import push.client.IpcConnectionManager;
import push.client.PushCommand;
import push.common.PushLogger;
import push.common.PushPackageUtils;

/**
 * Delivers a command to the push app: over its IPC service when the push app offers one (version
 * 1260 and later), else as an intent started at its service.
 */
public final class CommandSender {
    private CommandSender() {
    }

    public static void send(Context context, String pushPackage, PushCommand command) {
        Intent intent = new Intent(PushPackageUtils.ACTION_PUSH_SERVICE).setPackage(pushPackage);
        command.writeToIntent(intent);
        intent.putExtra(PushCommand.EXTRA_SOURCE, context.getPackageName());
        if (IpcConnectionManager.getInstance(context, PushPackageUtils.ACTION_PUSH_SERVICE)
                .invoke(intent.getExtras())) {
            return;
        }
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            PushLogger.logException("CommandSender", "start push service failed: " + command, e);
        }
    }
}
