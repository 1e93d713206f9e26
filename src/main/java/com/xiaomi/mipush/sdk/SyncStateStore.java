package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Delivery state per TokenKey, kept in the "mipush_sync" preferences: "syncing" from the moment a
 * setting is sent until the push service took it ("synced"). A setting still syncing when the
 * process ended (its queued request was lost) is sent again on the next register.
 */
public class SyncStateStore {
    private final SharedPreferences prefs;

    private SyncStateStore(Context context) {
        this.prefs = context.getSharedPreferences("mipush_sync", Context.MODE_PRIVATE);
    }

    public static SyncStateStore getInstance(Context context) {
        return new SyncStateStore(context);
    }

    public String getState(TokenKey key) {
        return prefs.getString(key.name(), null);
    }

    void setState(TokenKey key, String state) {
        prefs.edit().putString(key.name(), state).commit();
    }
}
