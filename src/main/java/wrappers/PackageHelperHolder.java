/*
 * Holds one process-wide PackageHelper and creates it lazily on first request.
 */
package wrappers;

import android.content.Context;

public class PackageHelperHolder {
    private static PackageHelperHolder instance = new PackageHelperHolder();
    private PackageHelper helper = null;

    public static PackageHelper getPackageHelper(Context context) {
        return PackageHelperHolder.instance.getOrCreateHelper(context);
    }

    /**
     * Synchronizing ensures only one helper is ever created; the first caller's context wins, and
     * later contexts are ignored.
     */
    public final synchronized PackageHelper getOrCreateHelper(Context context) {
        if (this.helper == null) {
            // The application context is preferred when it is available, and the given context is
            // used otherwise.
            if (context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }

            this.helper = new PackageHelper(context);
        }

        return this.helper;
    }
}
