package push.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Finds the device's push app and tells whether an app takes part in push.
 */
public final class PushPackageUtils {
    /** The action the push app's service answers; the installed package answering it is the push app. */
    public static final String ACTION_PUSH_SERVICE = "push.client.action.PUSH_SERVICE";
    /** The action of the result intents the push app sends to an app's receiver. */
    public static final String ACTION_RECEIVE = "push.client.action.RECEIVE";

    private PushPackageUtils() {
    }

    /** The package of the push app, or null when none is installed. */
    public static String getPushPackageName(Context context) {
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(ACTION_PUSH_SERVICE), 0);
        return services == null || services.isEmpty() ? null : services.get(0).serviceInfo.packageName;
    }

    /** True when the package has a receiver for the push app's result intents. */
    public static boolean isPushEnabled(Context context, String packageName) {
        List<ResolveInfo> receivers = context.getPackageManager()
                .queryBroadcastReceivers(new Intent(ACTION_RECEIVE).setPackage(packageName), 0);
        return receivers != null && !receivers.isEmpty();
    }

    /** 1 when push is enabled for the package, else 0. */
    public static int getAppStatus(Context context, String packageName) {
        return isPushEnabled(context, packageName) ? 1 : 0;
    }
}
