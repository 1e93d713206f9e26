package app.push2;

import android.text.TextUtils;

/**
 * Whether the device runs the vendor OS whose system push app this client works with.
 */
public class DeviceCompat {

    public static boolean isCompatible() {
        return !TextUtils.isEmpty(ConnectionUtil.getMiuiVersion());
    }
}
