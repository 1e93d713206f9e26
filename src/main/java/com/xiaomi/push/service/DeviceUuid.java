package com.xiaomi.push.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device uuid of the stats (PowerStatsUploader): a random UUID made on first use and kept in
 * the preferences "mipush_uuid".
 */
public class DeviceUuid {

    public static synchronized String get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mipush_uuid", Context.MODE_PRIVATE);
        String uuid = prefs.getString("device_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("device_uuid", uuid).commit();
        }
        return uuid;
    }
}
