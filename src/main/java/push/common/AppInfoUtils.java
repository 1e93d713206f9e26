package push.common;

import android.content.Context;
import android.text.TextUtils;

/**
 * Facts about the push app, and the check of the app's push configuration.
 */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    /** True when a push app is installed. */
    public static boolean isPushSupported(Context context) {
        return !TextUtils.isEmpty(PushPackageUtils.getPushPackageName(context));
    }

    /** The push app's version code; 0 when none is installed. */
    public static long getPushVersionCode(Context context) {
        String pushPackage = PushPackageUtils.getPushPackageName(context);
        return pushPackage == null ? 0 : app.push2.AppInfoUtils.getVersionCode(context, pushPackage);
    }

    /** Throws unless the app's manifest declares both its push app id and app key. */
    public static void checkConfig(Context context) throws PushException {
        PushSettings settings = PushSettings.getInstance();
        settings.init(context);
        if (TextUtils.isEmpty(settings.getAppId())) {
            throw new PushException("meta-data " + PushSettings.META_APP_ID + " is missing");
        }
        if (TextUtils.isEmpty(settings.getAppKey())) {
            throw new PushException("meta-data " + PushSettings.META_APP_KEY + " is missing");
        }
    }
}
