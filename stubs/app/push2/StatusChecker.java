/*
 * Stand-in for two device status queries of the vendor OS that NotificationFlags.getFlags adds as
 * bits 4 and 8. Both are off until a test sets them.
 */
package app.push2;

import android.content.Context;

public class StatusChecker {
    public static boolean primaryStatus;
    public static boolean secondaryStatus;

    public static boolean isPrimaryStatusSet(Context context) {
        return primaryStatus;
    }

    public static boolean isSecondaryStatusSet(Context context) {
        return secondaryStatus;
    }
}
