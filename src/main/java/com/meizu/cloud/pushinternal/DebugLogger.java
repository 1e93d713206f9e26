package com.meizu.cloud.pushinternal;

import android.util.Log;

/**
 * Logcat output of the push SDK, by level.
 */
public class DebugLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
