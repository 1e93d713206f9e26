/*
 * Reports whether the app runs as an instant app, caching one result per application context.
 */
package wrappers;

import android.content.Context;

import util.PlatformVersion;

public class InstantAppsChecker {
    private static Context cachedContext;
    private static Boolean cachedResult;

    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The cache hits only when the same application context is passed again; any other context
        // forces a recheck.
        if (cachedContext != null && cachedResult != null && cachedContext == applicationContext) {
            return cachedResult;
        } else {
            // The result is cleared first, so a check that throws leaves no stale value paired
            // with the old context.
            cachedResult = null;
            if (PlatformVersion.isAtLeastO()) {
                // From Android O, the package manager answers this question directly.
                cachedResult = applicationContext.getPackageManager().isInstantApp();
            } else {
                // Older platforms: detect the instant apps runtime by its class.
                try {
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedResult = Boolean.TRUE;
                } catch (ClassNotFoundException e) {
                    cachedResult = Boolean.FALSE;
                }
            }

            // The context is recorded only after a result has been computed.
            cachedContext = applicationContext;
            return cachedResult;
        }
    }
}
