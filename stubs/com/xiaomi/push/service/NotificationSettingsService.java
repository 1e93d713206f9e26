/*
 * Stand-in for the system's per-package notification-settings service (per app, or per channel
 * with a channel id). It answers from a table that tests fill with setSettings; the keys are
 * canShowFloat, canShowOnKeyguard, canShowBadge, canSound, canVibrate, canShowOngoing.
 */
package com.xiaomi.push.service;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class NotificationSettingsService {
    private static final Map<String, Bundle> SETTINGS = new HashMap<>();

    public static synchronized void setSettings(String packageName, String channelId, Bundle settings) {
        SETTINGS.put(packageName + "|" + channelId, settings);
    }

    /**
     * A copy of the stored settings; an empty Bundle when none are stored, null when null was
     * stored (the service has no answer for that package or channel).
     */
    public static synchronized Bundle getSettings(String packageName, String channelId) {
        Bundle settings = SETTINGS.get(packageName + "|" + channelId);
        return settings != null ? new Bundle(settings) : SETTINGS.containsKey(packageName + "|" + channelId) ? null : new Bundle();
    }

    /**
     * One setting by its flag bit (1 sound, 2 vibrate, 8 float, 16 keyguard, 32 badge, 64
     * ongoing): 1 on, 0 off, -1 when it is not known.
     */
    public static int getSetting(String packageName, String channelId, int flagBit) {
        String key;
        switch (flagBit) {
            case 1: key = "canSound"; break;
            case 2: key = "canVibrate"; break;
            case 8: key = "canShowFloat"; break;
            case 16: key = "canShowOnKeyguard"; break;
            case 32: key = "canShowBadge"; break;
            case 64: key = "canShowOngoing"; break;
            default: return -1;
        }
        Bundle settings = getSettings(packageName, channelId);
        return settings != null && settings.containsKey(key) ? (settings.getBoolean(key) ? 1 : 0) : -1;
    }
}
