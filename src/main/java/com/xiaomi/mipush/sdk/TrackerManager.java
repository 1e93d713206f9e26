package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * The stats the client collected for upload (the "mipush_stats" preferences of StatsManager's
 * tasks); reset drops them.
 */
public class TrackerManager {
    public static void reset(Context context) {
        context.getSharedPreferences("mipush_stats", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
