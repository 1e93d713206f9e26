/*
 * Checks permissions for the current process.
 */
package app.valnotix;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * 判断权限
 */
public class PermissionUtils {

    public static boolean hasPhoneStatePermission(Context ctx) {
        return hasPermission(ctx, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * A null permission and any API level below 23 count as granted, because runtime grants start
     * at Android M. Otherwise the check uses this process's pid and uid.
     */
    public static boolean hasPermission(Context ctx, String perm) {
        return perm == null
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ctx.checkPermission(perm, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
