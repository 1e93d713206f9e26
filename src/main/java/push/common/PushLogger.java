package push.common;

import android.content.Context;
import android.util.Log;

/**
 * The push client's log. The report lines (commands received, failures) go under their own tag.
 */
public final class PushLogger {
    private static final String REPORT_TAG = "PushReport";

    private PushLogger() {
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void reportInfo(Context context, String msg) {
        Log.i(REPORT_TAG, context.getPackageName() + ": " + msg);
    }

    public static void reportError(Context context, String msg) {
        Log.e(REPORT_TAG, context.getPackageName() + ": " + msg);
    }

    /** A report line that names no app, such as the device id. */
    public static void report(String msg) {
        Log.i(REPORT_TAG, String.valueOf(msg));
    }
}
