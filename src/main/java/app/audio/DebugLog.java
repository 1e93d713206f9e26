/*
 * A thin gate over android.util.Log. The public enabled flag turns every call off, debug also
 * defers to Log.isLoggable for its tag, and error uses the caller's class as its tag.
 */
package app.audio;

import android.util.Log;

public class DebugLog {
    private static int emptyLength = "".length();

    private static int logTagLimit = 23;

    public static boolean enabled = true;

    public static void debug(String tag, String message) {
        if (enabled && Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void error(String message) {
        if (enabled) {
            String callerClass = callerClassName();
            if (message == null) message = "message is null";
            Log.e(callerClass, message);
        }
    }

    private static String callerClassName() {
        // Frames 0 and 1 are this method and error, so the scan starts at the frame that called
        // error and returns its simple class name, the text after the last dot.
        StackTraceElement[] stElements = new Throwable().fillInStackTrace().getStackTrace();
        for (int i = 2; i < stElements.length; ++i) {
            StackTraceElement ste = stElements[i];
            if (!ste.getClass().equals(Log.class)) {
                String callerClassName = ste.getClassName();
                return callerClassName.substring(callerClassName.lastIndexOf('.') + 1);
            }
        }
        return "";
    }
}
