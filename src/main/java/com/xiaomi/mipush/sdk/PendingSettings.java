package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Settings given before the app registered, applied after registering: the accept time.
 */
public class PendingSettings {
    private static PendingSettings pending;
    private final String acceptStart;
    private final String acceptEnd;

    private PendingSettings(String acceptStart, String acceptEnd) {
        this.acceptStart = acceptStart;
        this.acceptEnd = acceptEnd;
    }

    /** The pending settings; null when there are none. */
    public static PendingSettings get() {
        return pending;
    }

    public static void apply(Context context, PendingSettings settings) {
        PushRegistrar.saveAcceptTime(context, settings.acceptStart, settings.acceptEnd);
        pending = null;
    }
}
