package app.common;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id the push server registers: the device's ANDROID_ID, null or empty when the
 * system has none.
 */
public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
