/*
 * Reads and writes one package's push state in a SharedPreferences file that prefs chooses from
 * the package name, so each getter and setter pair meets on the same key in the same file. Getters
 * fall back to "", 0 or true when a key is absent. The has* methods tell a switch that was never
 * stored from one that was.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Push state kept per package (push id and its expiry, alias, switches), one SharedPreferences
 * file each. A null or empty package stands for the app's own package.
 */
public class PushIdStore {
    /**
     * These keys are used inside every per-package file; renaming one leaves values already stored
     * under the old key unread.
     */
    private static final String PUSH_ID = "push_id";
    private static final String EXPIRE_TIME = "push_id_expire_time";
    private static final String ALIAS = "alias";
    private static final String NOTIFICATION_SWITCH = "notification_switch";
    private static final String THROUGH_SWITCH = "through_switch";

    private static SharedPreferences prefs(Context context, String packageName) {
        String pkg = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
        // The file name carries the package, so the state of different packages never mixes;
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences("push_id_store_" + pkg, Context.MODE_PRIVATE);
    }

    public static String getPushId(Context context, String packageName) {
        return prefs(context, packageName).getString(PUSH_ID, "");
    }

    public static void setPushId(Context context, String pushId, String packageName) {
        // apply writes to disk in the background, while a following get on the same file already
        // sees the new value.
        prefs(context, packageName).edit().putString(PUSH_ID, pushId).apply();
    }

    /**
     * The absolute expiry of the push id in epoch seconds; 0 when none is stored.
     */
    public static int getExpireTime(Context context, String packageName) {
        // The value is read with getInt, matching setExpireTime; a value stored under this key
        // with another type would make getInt throw ClassCastException.
        return prefs(context, packageName).getInt(EXPIRE_TIME, 0);
    }

    public static void setExpireTime(Context context, int expireTime, String packageName) {
        prefs(context, packageName).edit().putInt(EXPIRE_TIME, expireTime).apply();
    }

    public static String getAlias(Context context, String packageName) {
        return prefs(context, packageName).getString(ALIAS, "");
    }

    public static void putAlias(Context context, String packageName, String alias) {
        prefs(context, packageName).edit().putString(ALIAS, alias).apply();
    }

    /**
     * Switches are on until set otherwise.
     */
    public static boolean getNotificationSwitch(Context context, String packageName) {
        return prefs(context, packageName).getBoolean(NOTIFICATION_SWITCH, true);
    }

    public static void putNotificationSwitch(Context context, String packageName, boolean enabled) {
        prefs(context, packageName).edit().putBoolean(NOTIFICATION_SWITCH, enabled).apply();
    }

    /**
     * getNotificationSwitch returns true both when true was stored and when nothing was set; this
     * method tells the two cases apart.
     */
    public static boolean hasNotificationSwitch(Context context, String packageName) {
        return prefs(context, packageName).contains(NOTIFICATION_SWITCH);
    }

    public static boolean getThroughSwitch(Context context, String packageName) {
        return prefs(context, packageName).getBoolean(THROUGH_SWITCH, true);
    }

    public static void putThroughSwitch(Context context, String packageName, boolean enabled) {
        prefs(context, packageName).edit().putBoolean(THROUGH_SWITCH, enabled).apply();
    }

    public static boolean hasThroughSwitch(Context context, String packageName) {
        return prefs(context, packageName).contains(THROUGH_SWITCH);
    }
}
