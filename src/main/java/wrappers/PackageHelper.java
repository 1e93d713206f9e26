/*
 * A thin wrapper over the context's PackageManager for application info, labels and package info.
 * Each lookup throws NameNotFoundException to the caller when the package is unknown.
 */
package wrappers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageHelper {
    /**
     * This context is the one PackageHelperHolder passes in, usually the application context.
     */
    protected final Context context;

    public ApplicationInfo getApplicationInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence getApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
        // The label needs the ApplicationInfo first, so an unknown package fails at that inner
        // lookup.
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager()
                .getApplicationInfo(packageName, 0));
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public PackageHelper(Context context) {
        this.context = context;
    }
}
