package com.xiaomi.push.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Notification channels and showing notifications of one package, as NotificationFlags and
 * CustomNotificationBuilder look them up. Android shows an app only its own, so another package's
 * are not found.
 */
public class NotificationChannelHelper {
    private final Context context;
    private final String packageName;

    private NotificationChannelHelper(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public static NotificationChannelHelper getInstance(Context context, String packageName) {
        return new NotificationChannelHelper(context, packageName);
    }

    /**
     * The package's notifications now showing: the app's own through NotificationManager (API 23
     * and later); an empty list for another package, whose notifications an app cannot see.
     */
    public List<StatusBarNotification> getActiveNotifications() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !this.context.getPackageName().equals(this.packageName)) {
            return Collections.emptyList();
        }
        return Arrays.asList(this.context.getSystemService(NotificationManager.class).getActiveNotifications());
    }

    /**
     * The id under which the channel is stored: the id as given.
     */
    public String getStoredChannelId(String channelId) {
        return channelId;
    }

    /**
     * The channel with that id, or null (another package, no id, or before API 26).
     */
    public NotificationChannel getNotificationChannel(String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || channelId == null || !this.packageName.equals(this.context.getPackageName())) {
            return null;
        }
        return this.context.getSystemService(NotificationManager.class).getNotificationChannel(channelId);
    }

    /**
     * True when notification channels are in force for this app: API 26 or later and the app
     * targets it.
     */
    public static boolean usesChannels(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
    }
}
