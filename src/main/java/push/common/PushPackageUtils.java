package push.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.List;

import model.PushPackageInfo;

/**
 * Finds the device's push app and tells whether an app takes part in push.
 */
public final class PushPackageUtils {
    /** The action the push app's service answers; the installed package answering it is the push app. */
    public static final String ACTION_PUSH_SERVICE = "push.client.action.PUSH_SERVICE";
    /** The action of the result intents the push app sends to an app's receiver. */
    public static final String ACTION_RECEIVE = "push.client.action.RECEIVE";
    /** Meta-data of the push app: true while it wants a connect config update before requests. */
    public static final String META_CONFIG_UPDATE = "push.client.CONFIG_UPDATE";
    /** Meta-data of the push app: its public key (X.509, Base64) for the security content. */
    public static final String META_SECURITY_KEY = "push.client.SECURITY_KEY";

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

    /** The push app's package and whether it asks for a config update; null when none is installed. */
    public static PushPackageInfo getPushPackageInfo(Context context) {
        String pushPackage = getPushPackageName(context);
        if (pushPackage == null) {
            return null;
        }
        Bundle metaData = getMetaData(context, pushPackage);
        return new PushPackageInfo(pushPackage, metaData != null && metaData.getBoolean(META_CONFIG_UPDATE));
    }

    /** The public key the push app declares, or null. */
    public static String getSecurityKey(Context context) {
        String pushPackage = getPushPackageName(context);
        Bundle metaData = pushPackage == null ? null : getMetaData(context, pushPackage);
        return metaData == null ? null : metaData.getString(META_SECURITY_KEY);
    }

    /** The meta-data of the package's application, or null. */
    static Bundle getMetaData(Context context, String packageName) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
