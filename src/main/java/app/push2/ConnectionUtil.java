package app.push2;

import android.content.Context;

/**
 * The privacy and log switches of the push client, with the defaults this build runs under, and
 * the network and system facts that the report and log code read.
 */
public class ConnectionUtil {

    /**
     * Limited mode stops DeviceInfo from reading the legacy hardware ids; off.
     */
    public static boolean isLimitedMode() {
        return false;
    }

    /**
     * Restricted mode keeps HttpUtils from caching network lookups and from following network
     * changes; off.
     */
    public static boolean isRestricted(Context context) {
        return false;
    }

    public static boolean isWifi() {
        return HttpUtils.isWifi(null);
    }

    public static boolean isWifi(Context context) {
        return HttpUtils.isWifi(context);
    }

    /**
     * The vendor OS version from the system properties, "" on other systems.
     */
    public static String getMiuiVersion() {
        Object version = ReflectUtils.invokeStatic("android.os.SystemProperties", "get", "ro.miui.ui.version.name");
        return version == null ? "" : (String) version;
    }

    /**
     * When on, Logger writes only to its LogWriter and not to logcat; off.
     */
    public static boolean isClientLogEnabled(Context context) {
        return false;
    }

    /**
     * When on, Logger's fallback messages go to logcat only; off.
     */
    public static boolean isLocalLogEnabled() {
        return false;
    }

    /**
     * Data collection runs only when the online config switches it on.
     */
    public static boolean isDataCollectionDefault() {
        return false;
    }

    /**
     * Hardware ids are not sent with a registration.
     */
    public static boolean isDeviceIdRestricted() {
        return true;
    }
}
