package app.push2;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class DeviceInfo {
    private static String deviceId;
    private static String hashedDeviceId;
    private static String androidId;
    private static final String[] idPrefixes = new String[]{"--", "a-", "u-", "v-", "o-", "g-", "d-"};
    private static final String separator = String.valueOf('\u0002');
    private static final Set<String> miuiPackages;
    private static boolean canReadAndroidId;

    static {
        miuiPackages = new HashSet<String>();
        miuiPackages.add("com.xiaomi.xmsf");
        miuiPackages.add("com.xiaomi.finddevice");
        miuiPackages.add("com.miui.securitycenter");

        canReadAndroidId = true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getUserId() {
        Object object = ReflectUtils.invokeStatic("android.os.UserHandle", "myUserId");
        if (null == object) {
            return -1;
        }
        return Integer.class.cast(object);
    }

    private static void saveDefaultId(Context context, String defaultId) {
        SharedPreferences preferences = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String storedId = preferences.getString("default_id", null);
        if (TextUtils.isEmpty(storedId)) {
            preferences.edit().putString("default_id", defaultId).apply();
            return;
        }
        Logger.debug("default_id exist,do not change it.");

    }

    private static double roundUpToPowerOfTwo(double value) {
        int power = 1;
        while (power < value) {
            power <<= 1;
        }
        return power;
    }

    private static long getTotalStorageBytes(File file) {
        StatFs statFs = new StatFs(file.getPath());
        return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
    }

    private static String getIdPrefix(int rule) {
        return rule <= 0 || rule >= idPrefixes.length ? idPrefixes[0] : idPrefixes[rule];
    }

    // Rounds the memory size up in half-gigabyte steps, then to whole gigabytes above 0.5 GB.
    private static float toMemoryGb(int memoryKb) {
        float memoryGb = ((memoryKb + 102400) / 524288 + 1) * 512 * 1024 / 1024.0F / 1024.0F;
        if (memoryGb > 0.5) {
            return (float) Math.ceil(memoryGb);
        }
        return memoryGb;
    }

    public static synchronized String getDeviceId(Context context, boolean isDual) {
        String resultId;
        if (deviceId == null) {
            String androidPrefix = getAndroidId(context);
            String identifier = "";
            if (!ConnectionUtil.isLimitedMode()) {
                identifier = isDual ? getLegacySimSerial(context) : getLegacyPseudoId(context);
            }
            String imeiOrSerial = getLegacyImei(context);
            // The selected rule decides the prefix put before the hashed id.
            int selectedRule = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInvalidId(identifier) && isInvalidId(imeiOrSerial)) {
                String oaid = DeviceIdProvider.getInstance(context).getOaid();
                if (!TextUtils.isEmpty(oaid)) {
                    selectedRule = 2;
                    resultId = oaid + androidPrefix;
                } else {
                    String anid = DeviceIdProvider.getInstance(context).getAnid();
                    if (!TextUtils.isEmpty(anid) && !anid.startsWith("00000000-0000-0000-0000-000000000000")) {
                        selectedRule = 4;
                        resultId = anid;
                    } else if (!TextUtils.isEmpty(androidPrefix)) {
                        selectedRule = 5;
                        resultId = androidPrefix;
                    } else {
                        resultId = getOrCreateDefaultId(context);
                        selectedRule = 6;
                    }
                }
            } else {
                resultId = identifier + androidPrefix + imeiOrSerial;
            }
            Logger.verbose("devid rule select:" + selectedRule);
            if (selectedRule == 3) {
                deviceId = resultId;
            } else {
                deviceId = getIdPrefix(selectedRule) + HashUtils.sha1(resultId);
            }
        }
        return deviceId;
    }

    private static boolean isInvalidId(String id) {
        if (id == null) {
            return true;
        } else {
            id = id.trim();
            return id.length() == 0 || id.equalsIgnoreCase("null") || id.equalsIgnoreCase("unknown");
        }
    }

    public static boolean isUserIdInvalid() {
        return getUserId() <= 0;
    }

    public static boolean isCharging(Context context) {
        boolean isCharging = false;
        Intent intent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (intent != null) {
            int status = intent.getIntExtra("status", -1);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                isCharging = true;
            }
        }
        return isCharging;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        return powerManager == null || powerManager.isScreenOn();
    }

    public static boolean isPackageAbsent(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = (PackageInfo) ReflectUtils.invokeMethod(packageManager, "getPackageInfoAsUser", packageName, 0, 999);
        return packageInfo == null || packageInfo.applicationInfo == null || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_INSTALLED) != ApplicationInfo.FLAG_INSTALLED;
    }

    public static String getTotalMemoryText() {
        return toMemoryGb(getTotalMemoryKb()) + "GB";
    }

    public static String getTotalStorageText() {
        long totalBytes = getTotalStorageBytes(Environment.getDataDirectory());
        return roundUpToPowerOfTwo(totalBytes / 1024.0 / 1024.0 / 1024.0) + "GB";
    }

    public static int getTotalMemoryKb() {
        int memoryKb = 0;
        if (new File("/proc/meminfo").exists()) {
            BufferedReader br = null;
            try {
                FileReader fileReader = new FileReader("/proc/meminfo");
                br = new BufferedReader(fileReader, 8192);
                String line = br.readLine();
                if (!TextUtils.isEmpty(line)) {
                    String[] parts = line.split("\\s+");
                    if (parts != null && parts.length >= 2 && TextUtils.isDigitsOnly(parts[1])) {
                        memoryKb = Integer.parseInt(parts[1]);
                    }
                }
            } catch (Exception e) {
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return memoryKb;
    }

    public static String getTotalMemoryKbText() {
        return getTotalMemoryKb() + "KB";
    }

    public static String getTotalStorageKbText() {
        long totalBytes = getTotalStorageBytes(Environment.getDataDirectory());
        return totalBytes / 1024 + "KB";
    }

    public static boolean hasKnownPrefix(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        int index = 0;
        while (true) {
            if (index >= idPrefixes.length) {
                return false;
            } else if (deviceId.startsWith(idPrefixes[index])) {
                return true;
            } else {
                index++;
            }
        }
    }

    public static String getHashedDeviceId(Context context) {
        synchronized (DeviceInfo.class) {
            if (hashedDeviceId != null) {
                return hashedDeviceId;
            } else {
                hashedDeviceId = HashUtils.sha1(getAndroidId(context) + getLegacyImei(context));
                return hashedDeviceId;
            }
        }
    }

    public static String getAndroidId(Context context) {
        if (androidId != null || !canReadAndroidId) {
            return androidId;
        }
        canReadAndroidId = isAndroidIdSupported(context);
        if (!canReadAndroidId) {
            return null;
        }
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Throwable e) {
            Logger.debug("failure to get androidId: " + e);
        }
        return androidId;
    }

    private static boolean isAndroidIdSupported(Context context) {
        if ("com.xiaomi.xmsf".equals(context.getPackageName())) {
            return true;
        }
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(context.getPackageName(),
                "com.xiaomi.push.service.XMPushService");
        intent.setComponent(componentName);
        try {
            ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(componentName,
                    PackageManager.GET_META_DATA);
            if (serviceInfo.metaData != null) {
                String result = serviceInfo.metaData.getString("supportGetAndroidID");
                if (TextUtils.isEmpty(result)) {
                    return true;
                }
                return Boolean.parseBoolean(result);
            } else {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
    }

    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        return tm.getSimOperatorName();
    }

    public static synchronized String getFallbackId(Context context) {
        return HashUtils.sha1(getAndroidId(context) + null);
    }

    private static String getOrCreateDefaultId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String storedId = preferences.getString("default_id", null);
        if (TextUtils.isEmpty(storedId)) {
            storedId = generateDefaultId(context);
            saveDefaultId(context, storedId);
        }
        return storedId;
    }

    @Deprecated
    private static String getLegacyPseudoId(Context context) {
        return "";
    }

    @Deprecated
    public static String getLegacyImei(Context context) {
        return null;
    }

    @Deprecated
    public static String getLegacyMeid(Context context) {
        return null;
    }

    @Deprecated
    public static String getLegacySimSerial(Context context) {
        return null;
    }

    @Deprecated
    public static String getLegacyMacAddress(Context context) {
        return null;
    }

    @Deprecated
    public static String getLegacyOaid(Context context) {
        return "";
    }

    private static String generateDefaultId(Context context) {
        String info = android.os.Build.BRAND +
                "_" +
                android.os.Build.MODEL +
                "_" +
                android.os.Build.VERSION.SDK_INT +
                "_" +
                android.os.Build.VERSION.RELEASE +
                "_" +
                android.os.Build.VERSION.INCREMENTAL +
                "_" +
                getUserId() +
                "_" +
                context.getPackageName() +
                "_" +
                System.currentTimeMillis() +
                "_" +
                HashUtils.randomAlphanumeric(16);
        return EncodeUtils.encode(info);
    }
}
