package util;

import app.command.BaseAppCommand;
import push.client.PushClientManager;
import push.common.AppInfoUtils;
import push.common.PushException;
import push.common.PushLogger;

/**
 * Checks an app request before it goes to the push app: the app must declare its push app id and
 * key in its manifest (AppInfoUtils.checkConfig).
 */
public final class CommandChecker {
    /** The app's push id or key is not declared. */
    public static final int CODE_CONFIG_MISSING = 1003;

    private CommandChecker() {
    }

    /** 0 when the request may be sent, else the code to report. */
    public static int check(BaseAppCommand command) {
        try {
            AppInfoUtils.checkConfig(PushClientManager.getInstance().getContext());
            return 0;
        } catch (PushException e) {
            PushLogger.logError("CommandChecker", command + " refused: " + e.getMessage());
            return CODE_CONFIG_MISSING;
        }
    }
}
