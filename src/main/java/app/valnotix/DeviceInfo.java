/*
 * Reads two device identifiers through the application context that AppRuntime holds, fresh on
 * each call with nothing cached.
 */
package app.valnotix;

import android.provider.Settings;

/**
 * Device values read on each call from the application context.
 */
public class DeviceInfo {

    /**
     * A new SerialNumberReader is built and given the context on every call, so no reader state
     * carries over between calls.
     */
    public String getSerial() {
        SerialNumberReader reader = new SerialNumberReader();
        reader.setContext(AppRuntime.getInstance().getAppContext());
        return reader.getSerialNumber();
    }

    public String getAndroidId() {
        try {
            // Any exception from the settings lookup yields null, so callers must allow for a
            // missing Android ID.
            return Settings.Secure.getString(AppRuntime.getInstance().getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
