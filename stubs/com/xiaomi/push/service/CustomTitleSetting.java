/*
 * Stand-in for a system setting of the vendor OS, read through the content resolver: whether the
 * status bar draws a custom notification's title and text from its extras (mipush.customTitle,
 * mipush.customContent) instead of the builder's own fields. It reads the system setting SETTING
 * (1 on; unset or anything else off), which tests set with Settings.System.putInt.
 */
package com.xiaomi.push.service;

import android.content.ContentResolver;
import android.provider.Settings;

public class CustomTitleSetting {
    public static final String SETTING = "stubs.notification_custom_title";

    public static boolean isEnabled(ContentResolver resolver) {
        return Settings.System.getInt(resolver, SETTING, 0) == 1;
    }
}
