package device;

import android.content.Context;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Facts about the device that the stats report carries.
 */
public class DeviceUtils {

    /**
     * The name of the mobile network operator, or null when there is no telephony.
     */
    public static String getOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null ? manager.getNetworkOperatorName() : null;
    }

    /**
     * The screen's width and height in pixels, or null when they are not known.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics == null || metrics.widthPixels <= 0 || metrics.heightPixels <= 0) {
            return null;
        }
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
