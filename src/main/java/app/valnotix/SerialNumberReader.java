/*
 * Reads the device serial on demand; setContext must come first, because the Android 8 permission
 * check uses the stored context.
 */
package app.valnotix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

/**
 * The device serial; from Android 8 it needs the phone-state permission. Never throws: null when
 * unknown.
 */
class SerialNumberReader {
    private Context context;

    void setContext(Context context) {
        this.context = context;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    String getSerialNumber() {
        try {
            String serial;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Without the permission, getSerial is not called.
                serial = PermissionUtils.hasPhoneStatePermission(context) ? Build.getSerial() : null;
            } else {
                serial = Build.SERIAL;
            }
            // Build.UNKNOWN becomes null, so callers check one value for absence.
            return Build.UNKNOWN.equals(serial) ? null : serial;
        } catch (Throwable e) {
            return null;
        }
    }
}
