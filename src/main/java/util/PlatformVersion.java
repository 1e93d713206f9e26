package util;

import android.os.Build;

/** Tells which platform features the running Android version offers. */
public final class PlatformVersion {

    private PlatformVersion() {
    }

    /** Android 8.0 (API 26) or later. */
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /** Android 10 (API 29) or later. */
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
