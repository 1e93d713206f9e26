/*
 * Reads configuration from the application's manifest meta-data: an app key and three boolean
 * switches. Each getter falls back to a default when the entry is missing or the lookup fails:
 * empty string for the app key, true for isPbEnabled and isPbSignal, false for isAdTrack.
 */
package app.valnotix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 通过 AndroidManifest.xml 获取配置参数
 */
public class ManifestReader {
    /**
     * Returns null when the package lookup throws NameNotFoundException, when the app has no
     * meta-data bundle, or when the key is absent.
     */
    private static Object readMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
            return null;
    }

    public static String getAppKey(Context context) {
        Object value = readMetaData(context, "com.openinstall.APP_KEY");
        if (value != null) {
            try {
                // A numeric meta-data value becomes its decimal string.
                return String.valueOf(value);
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    public static boolean isPbEnabled(Context context) {
        Object value = readMetaData(context, "com.openinstall.PB_ENABLED");
        if (value != null) {
            try {
                // Parses the value's string form, so only a case-insensitive "true" yields true;
                // an integer 1 gives "1" and therefore false.
                return Boolean.parseBoolean(String.valueOf(value));
            } catch (Exception ignored) {
            }
        }
        // An absent entry counts as enabled.
        return true;
    }

    public static boolean isPbSignal(Context context) {
        Object value = readMetaData(context, "com.openinstall.PB_SIGNAL");
        if (value != null) {
            try {
                return Boolean.parseBoolean(String.valueOf(value));
            } catch (Exception ignored) {

            }
        }
        // An absent entry defaults to true, as in isPbEnabled.
        return true;
    }

    public static boolean isAdTrack(Context context) {
        Object value = readMetaData(context, "com.openinstall.AD_TRACK");
        if (value != null) {
            try {
                return Boolean.parseBoolean(String.valueOf(value));
            } catch (Exception ignored) {

            }
        }
        // Unlike the two switches above, an absent entry defaults to false.
        return false;
    }
}
