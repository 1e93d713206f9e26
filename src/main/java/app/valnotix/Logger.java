/*
 * Formats messages with String.format and writes them to the Android log at debug, warn or error
 * level under one tag. The methods do not check enabled; callers test that flag themselves.
 */
package app.valnotix;

import android.util.Log;

public class Logger {
    public static boolean enabled = true;

    public static void debug(String fmt, Object... args) {
        String msg = String.format(fmt, args);
        Log.d("OpenInstall", msg);
    }

    public static void warn(String fmt, Object... args) {
        String msg = String.format(fmt, args);
        Log.w("OpenInstall", msg);
    }

    public static void error(String fmt, Object... args) {
        String msg = String.format(fmt, args);
        Log.e("OpenInstall", msg);
    }
}
