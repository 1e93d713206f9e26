package com.meizu.cloud.pushsdk.util;

import android.os.Build;

/**
 * What the running Android version supports.
 */
public class MinSdkChecker {

    /**
     * Notification channels came with Android 8.0 (API 26).
     */
    public static boolean isSupportNotificationChannel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Expanded notification styles (BigTextStyle, bigContentView) came with API 16.
     */
    public static boolean isSupportNotificationBuild() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Setting a small icon from a drawable came with Android 6.0 (API 23).
     */
    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
