package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.List;
import java.util.Locale;

import app.push2.AppInfoUtils;

/**
 * Facts about the device and the app that the push SDK reports or checks.
 */
public class MzSystemUtils {

    public static boolean isBrandMeizu(Context context) {
        return "meizu".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * The type name of the active network ("WIFI", "MOBILE", ...), or "" when there is none.
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null ? info.getTypeName() : "";
    }

    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getAppVersionName(Context context) {
        return AppInfoUtils.getVersionName(context, context.getPackageName());
    }

    public static int getAppVersionCode(Context context) {
        return AppInfoUtils.getVersionCode(context, context.getPackageName());
    }

    /**
     * The class name of a receiver in packageName that takes action, or null when there is none.
     */
    public static String findReceiver(Context context, String action, String packageName) {
        List<ResolveInfo> receivers = context.getPackageManager()
                .queryBroadcastReceivers(new Intent(action).setPackage(packageName), 0);
        return receivers == null || receivers.isEmpty() ? null : receivers.get(0).activityInfo.name;
    }
}
