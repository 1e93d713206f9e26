/*
 * Answers questions about installed packages for the push code: icons, labels, versions, whether
 * notifications are allowed, which process is running, and whether a package is active, supported
 * or shown in a freeform window. Lookups go through PackageManager. When a package is missing they
 * fall back to a fixed default such as null, 0, the package name, "1.0" or UNKNOWN. Notification
 * checks ask the notification service first and turn to app ops only when that answer is UNKNOWN.
 * A static AppSettingsProvider, set by the host through setSettingsProvider, is shared by
 * getExtras, isPackageActive and isSupportedApp.
 */
package app.push2;

import static app.push2.AppInfoUtils.NotificationState.ALLOWED;
import static app.push2.AppInfoUtils.NotificationState.NOT_ALLOWED;
import static app.push2.AppInfoUtils.NotificationState.UNKNOWN;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.log.Logger;

import java.util.Map;

/**
 * 应用信息获取
 */
public class AppInfoUtils {

    /**
     * Shared by all callers. While it is null, getExtras returns null, isSupportedApp returns
     * false, and isPackageActive returns false on devices that DeviceCompat accepts.
     */
    private static AppSettingsProvider settingsProvider;

    /**
     * The host app hands in what getExtras, isPackageActive and isSupportedApp answer from.
     */
    public static void setSettingsProvider(AppSettingsProvider provider) {
        settingsProvider = provider;
    }

    /**
     * The own package is read straight from the context without a PackageManager lookup. Any other
     * package that is not installed gives null after a debug log, so callers must check for null.
     */
    private static ApplicationInfo getApplicationInfoSafe(Context context, String fullname) {
        ApplicationInfo info = null;
        if (fullname.equals(context.getPackageName())) {
            info = context.getApplicationInfo();
        } else {
            try {
                info = context.getPackageManager().getApplicationInfo(fullname, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.debug("not found app info " + fullname);
            }
        }
        return info;
    }

    public static Drawable getAppIcon(Context context, String fullname) {
        ApplicationInfo info = getApplicationInfoSafe(context, fullname);
        Drawable drawable = null;
        if (info != null) {
            // loadIcon is tried first and loadLogo only if it gives null. Any exception leaves the
            // drawable null, and the fallback below covers that case.
            try {
                drawable = info.loadIcon(context.getPackageManager());
                if (drawable == null) {
                    drawable = info.loadLogo(context.getPackageManager());
                }
            } catch (Exception e) {
                Logger.debug("get app icon drawable failed, " + e);
            }

        }
        // A transparent drawable stands in here, so callers never receive null.
        if (drawable == null) {
            drawable = new ColorDrawable(Color.TRANSPARENT);
        }
        return drawable;
    }

    public static int getAppIconRes(Context context, String fullname) {
        ApplicationInfo info = getApplicationInfoSafe(context, fullname);
        int appIcon = 0;
        if (info != null) {
            // A resource id of 0 means none is set, so the logo is used when there is no icon. The
            // result is still 0 when both are unset or the package is missing.
            appIcon = info.icon == 0 ? info.logo: info.icon;
        }
        return appIcon;
    }

    public static String getAppLabel(Context context, String fullname) {
        // The package name itself is returned when the package is not found or has no application
        // info.
        String result = fullname;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(fullname, 0);
            if (packageInfo != null) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                if (applicationInfo != null) {
                    result = pm.getApplicationLabel(applicationInfo).toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    public static int getVersionCode(Context context, String fullname) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Any failure yields 0, the same value an unknown package gives.
            packageInfo = pm.getPackageInfo(fullname,
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
        }
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    public static int getSystemUiPushVersion(Context context) {
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                String systemUi = "com.android.systemui";
                // Bundle.getInt returns 0 when the key is absent. So 0 covers several cases: no
                // value, no meta-data, no system UI package, or a null context.
                ApplicationInfo applicationInfo = manager.getApplicationInfo(systemUi, PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    return applicationInfo.metaData.getInt("SupportForPushVersionCode");
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return 0;
    }

    public static boolean isPackageInstalled(Context context, String fullname) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            // True only when PackageManager returns info for the name; NameNotFoundException
            // leaves the result null and so gives false.
            packageInfo = pm.getPackageInfo(fullname, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

    /**
     * 通知开启状态
     */
    public enum NotificationState {
        /**
         * The numeric codes give each state a fixed int through getCode that does not depend on
         * declaration order.
         */
        UNKNOWN(0),
        ALLOWED(1),
        NOT_ALLOWED(2)
        ;

        NotificationState(int code) {
            this.code = code;
        }

        private final int code;

        public int getCode() {
            return code;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
     public static NotificationState getAppOpState(Context context, String fullname, boolean ignored) {
        // A null context or empty name gives UNKNOWN without touching any service.
        if (context == null || TextUtils.isEmpty(fullname)) {
            return UNKNOWN;
        }

        try {

            ApplicationInfo info;
            // A missing package throws NameNotFoundException here, and the Throwable catch turns
            // it into UNKNOWN.
            if (fullname.equals(context.getPackageName())) {
                info = context.getApplicationInfo();
            } else {
                PackageManager pm = context.getPackageManager();
                info = pm.getApplicationInfo(fullname, 0);
            }

            NotificationState enabled = getNotificationState(context, info);

            // The notification-service answer wins when it is known. App ops are consulted only
            // when it is UNKNOWN, for example below Android N.
            if (enabled != UNKNOWN) {
                return enabled;
            }
            // The op code is read by reflection. If the field cannot be read, the method ends with
            // UNKNOWN.
            Integer OP_POST_NOTIFICATION = (Integer) ReflectUtils.getStaticField(
                    AppOpsManager.class, "OP_POST_NOTIFICATION");
            if (OP_POST_NOTIFICATION != null) {
                AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Integer result = (Integer) ReflectUtils.invokeMethod(
                        ops,
                        "checkOpNoThrow",
                        OP_POST_NOTIFICATION,
                        info.uid,
                        fullname);
                Integer MODE_ALLOWED = (Integer) ReflectUtils.getStaticField(AppOpsManager.class, "MODE_ALLOWED");
                Integer MODE_IGNORED = (Integer) ReflectUtils.getStaticField(AppOpsManager.class, "MODE_IGNORED");

                Logger.verbose(String.format("get app mode %s|%s|%s", result, MODE_ALLOWED, MODE_IGNORED));

                // The reflected mode values fall back to the public AppOpsManager constants when
                // they cannot be read.
                if (MODE_ALLOWED == null) {
                    MODE_ALLOWED = AppOpsManager.MODE_ALLOWED;
                }
                if (MODE_IGNORED == null) {
                    MODE_IGNORED = AppOpsManager.MODE_IGNORED;
                }

                // With ignored true, every mode except MODE_IGNORED counts as allowed, so a mode
                // that is neither allowed nor ignored gives ALLOWED. With ignored false, that same
                // mode gives NOT_ALLOWED, because only MODE_ALLOWED counts. A null result from the
                // reflected call falls through to UNKNOWN.
                if (result != null) {
                    if (ignored) {
                        return !result.equals(MODE_IGNORED) ? ALLOWED : NOT_ALLOWED;
                    } else {
                        return result.equals(MODE_ALLOWED) ? ALLOWED : NOT_ALLOWED;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.debug("get app op error " + e);
        }
        return UNKNOWN;
    }

    /**
     * Gives UNKNOWN below Android N, for a null info, when the reflected call returns null, or on
     * any exception. Otherwise it maps the Boolean to ALLOWED or NOT_ALLOWED.
     */
    private static NotificationState getNotificationState(Context context, ApplicationInfo info) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (info != null && sdkInt >= Build.VERSION_CODES.N) {
            try {
                Object manager = null;
                Boolean enabled = null;
                // The own package can use the public NotificationManager call. Other packages need
                // the per-package query on a service object reached by reflection.
                if (info.packageName.equals(context.getPackageName())) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    enabled = notificationManager.areNotificationsEnabled();
                } else {
                    if (sdkInt >= Build.VERSION_CODES.Q) {
                        // Q 以上版本的解决方案是通过 NotificationManager 方向获取通知管理对象
                        Object notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE);
                        manager = ReflectUtils.invokeMethod(notificationManager, "getService");
                    } else {
                        // Before Q the service object is the system service registered as
                        // "security". setNotificationsEnabled picks its target the same way.
                        manager = context.getSystemService("security");
                    }
                    if (manager != null) {
                        enabled = (Boolean) ReflectUtils.invokeMethod(manager, "areNotificationsEnabledForPackage", info.packageName, info.uid);
                    }
                }

                if (enabled != null) {
                    return enabled ? ALLOWED : NOT_ALLOWED;
                }
            } catch (Exception e) {
                Logger.debug("are notifications enabled error " + e);
            }
        }
        return UNKNOWN;
    }

    /**
     * Writes only when the current state is not the one asked for. A request that matches the
     * package's state does nothing. Below Android N the state is always UNKNOWN, so the write is
     * always attempted there.
     */
    public static void setNotificationsEnabled(Context context, ApplicationInfo info, boolean enabled) {
        int sdkInt = Build.VERSION.SDK_INT;
        if ((enabled ? ALLOWED : NOT_ALLOWED) != getNotificationState(context, info)) {
            try {
                Object manager = null;
                if (sdkInt >= Build.VERSION_CODES.Q) {
                    // Q 以上版本的解决方案是通过 NotificationManager 方向获取通知管理对象
                    Object notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager = ReflectUtils.invokeMethod(notificationManager, "getService");
                } else {
                    manager = context.getSystemService("security");
                }
                // If no service object is found, nothing is written and the caller is not told.
                if (manager != null) {
                    ReflectUtils.invokeMethod(manager, "setNotificationsEnabledForPackage", info.packageName, info.uid, enabled);
                }
            } catch (Exception e) {
                Logger.debug("set notifications enabled error " + e);
            }
        }
    }

    public static String getCurrentProcessName() {

        String processName = null;
        // Android P has a public call for this. Earlier versions read the name through reflection
        // on ActivityThread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            processName = (String) ReflectUtils.invokeStatic(
                    "android.app.ActivityThread", "currentProcessName");
        }

        // A null or empty name becomes "", so callers always get a non-null string.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        return "";
    }

    public static String getVersionName(Context context, String fullname) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(fullname,
                PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
        }
        // A missing package or a failed lookup gives "1.0" instead of null.
        return packageInfo != null ? packageInfo.versionName : "1.0";
    }

    public static Map<String, String> getExtras(Context context, String fullname) {
        // Returns null when no provider is set, so callers must handle null.
        if (settingsProvider == null) {
            return null;
        }
        return settingsProvider.getExtras(context, fullname);
    }

    public static boolean isMainProcess(Context context) {
        String processName = getCurrentProcessName();
        // True only when the process name equals the package name, which is how Android names an
        // app's default process. A process such as "pkg:remote" gives false.
        return !TextUtils.isEmpty(processName) && context != null && processName.equals(context.getPackageName());
    }

    public static boolean isPackageActive(Context context, String fullname) {
        if (context == null || TextUtils.isEmpty(fullname)) {
            return false;
        }
        // On devices DeviceCompat does not accept, only the calling app's own package counts as
        // active and the provider is not consulted.
        if (!DeviceCompat.isCompatible()) {
            return context.getPackageName().equals(fullname);
        }
        return settingsProvider != null && settingsProvider.isActive(context, fullname);
    }

    public static boolean isFreeformPackage(Context context, String fullname) {
        if (context == null || TextUtils.isEmpty(fullname)) {
            return false;
        }

        try {

            // The default of -1 stands for an absent setting. A value of 0 or more is taken to
            // mean a freeform state exists, and the package-name setting then decides. For
            // example, state 0 with a matching name gives true.
            int freeformState = Settings.Secure.getInt(context.getContentResolver(), "freeform_window_state", -1);
            if (freeformState >= 0) {
                String freeformPkg = Settings.Secure.getString(context.getContentResolver(), "freeform_package_name");
                return fullname.equals(freeformPkg);
            }

        } catch (Exception ignore) {
        }

        return false;
    }

    public static boolean isSupportedApp(Context context, String fullname) {
        return settingsProvider != null && settingsProvider.isSupported(context, fullname);
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks the permission for the calling app's own package, not for any other package.
        int state = context.getPackageManager().checkPermission(permission, context.getPackageName());
        return state == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 应用设置提供
     */
    public interface AppSettingsProvider {

        /**
         * 指定的app包名是否受支持
         *
         * @param fullname 应用的包名
         */
        boolean isSupported(Context context, String fullname);

        /**
         * 指定的app包名是否在激活状态
         * @param fullname 应用的包名
         */
        boolean isActive(Context context, String fullname);

        /**
         * 扩展参数
         * @param fullname 应用的包名
         */
        Map<String, String> getExtras(Context context, String fullname);

    }

}
