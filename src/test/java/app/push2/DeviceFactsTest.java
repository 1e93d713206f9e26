/*
 * Checks AppInfoUtils, DeviceInfo, DeviceIdProvider and OaidHelper against Robolectric's package
 * manager, secure settings, system services and system properties. The install helper builds a
 * PackageInfo whose versionName is "v" plus the version code, with the given flags and meta-data.
 * Several tests swap shared state, namely NotificationManager's static service, the settings
 * provider and system properties. They restore it in finally so that later tests see the defaults.
 */
package app.push2;

import static app.push2.AppInfoUtils.NotificationState.ALLOWED;
import static app.push2.AppInfoUtils.NotificationState.NOT_ALLOWED;
import static app.push2.AppInfoUtils.NotificationState.UNKNOWN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import com.huawei.hwid.OpenIdServiceBinder;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/** App and package facts, device id and facts, OAID sources. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The version name is derived from the code, for example 7 gives "v7", which the test reads
     * back.
     */
    private void install(String pkg, int versionCode, int flags, Bundle metaData) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "v" + versionCode;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.metaData = metaData;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void appFactsAndNotificationState() {
        install("com.example.other", 7, 0, null);
        Bundle meta = new Bundle();
        // getSystemUiPushVersion reads this meta-data key from the com.android.systemui package,
        // giving 3.
        meta.putInt("SupportForPushVersionCode", 3);
        install("com.android.systemui", 1, 0, meta);
        assertEquals("v7", AppInfoUtils.getVersionName(app, "com.example.other"));
        assertEquals(7, AppInfoUtils.getVersionCode(app, "com.example.other"));
        assertEquals(3, AppInfoUtils.getSystemUiPushVersion(app));
        assertFalse(DeviceInfo.isPackageAbsent(app, app.getPackageName()));

        // The own package asks the public call; another one the hidden service, which says no here.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(NOT_ALLOWED, AppInfoUtils.getAppOpState(app, app.getPackageName(), true));
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        assertEquals(ALLOWED, AppInfoUtils.getAppOpState(app, app.getPackageName(), true));
        // Another installed package reads as NOT_ALLOWED here, while a package that is not
        // installed gives UNKNOWN.
        assertEquals(NOT_ALLOWED, AppInfoUtils.getAppOpState(app, "com.example.other", true));
        assertEquals(UNKNOWN, AppInfoUtils.getAppOpState(app, "com.example.missing", true));
    }

    @Test
    public void notificationsOfAnAllowedPackageCanBeTurnedOff() throws Exception {
        install("com.example.muted", 1, 0, null);
        // Per-package switch values recorded by the proxy; a package with no entry reads as
        // enabled.
        Map<String, Boolean> enabled = new HashMap<>();
        Class<?> service = Class.forName("android.app.INotificationManager");
        Object saved = ReflectionHelpers.getStaticField(NotificationManager.class, "sService");
        // The proxy records the package (first argument) and the boolean (third argument) of
        // setNotificationsEnabledForPackage, answers areNotificationsEnabledForPackage from the
        // map, and returns null for every other method.
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", Proxy.newProxyInstance(
                service.getClassLoader(), new Class<?>[] {service}, (proxy, method, args) -> {
                    if (method.getName().equals("setNotificationsEnabledForPackage")) {
                        enabled.put((String) args[0], (Boolean) args[2]);
                    }
                    return method.getName().equals("areNotificationsEnabledForPackage")
                            ? enabled.getOrDefault((String) args[0], true) : null;
                }));
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo("com.example.muted", 0);
            assertEquals(ALLOWED, AppInfoUtils.getAppOpState(app, "com.example.muted", true));
            // Turning notifications off goes through the proxy, so the next state query for the
            // package reads NOT_ALLOWED.
            AppInfoUtils.setNotificationsEnabled(app, info, false);
            assertEquals(NOT_ALLOWED, AppInfoUtils.getAppOpState(app, "com.example.muted", true));
        } finally {
            ReflectionHelpers.setStaticField(NotificationManager.class, "sService", saved);
        }
    }

    @Test
    public void settingsProviderAnswersOnTheVendorSystem() {
        // With no provider set, no other package counts as supported.
        assertFalse(AppInfoUtils.isSupportedApp(app, "a.other"));
        // The provider answers yes to any package ending in "other" and echoes the package name
        // back in its extras.
        AppInfoUtils.setSettingsProvider(new AppInfoUtils.AppSettingsProvider() {
            public boolean isSupported(Context context, String pkg) {
                return pkg.endsWith("other");
            }

            public boolean isActive(Context context, String pkg) {
                return pkg.endsWith("other");
            }

            public Map<String, String> getExtras(Context context, String pkg) {
                return Map.of("pkg", pkg);
            }
        });
        try {
            assertTrue(AppInfoUtils.isSupportedApp(app, "a.other"));
            assertEquals(Map.of("pkg", "p"), AppInfoUtils.getExtras(app, "p"));
            // Elsewhere only the own package counts as active.
            assertFalse(AppInfoUtils.isPackageActive(app, "a.other"));
            assertTrue(AppInfoUtils.isPackageActive(app, app.getPackageName()));
            // Setting this system property makes isPackageActive ask the provider, so "a.other"
            // now counts as active.
            ShadowSystemProperties.override("ro.miui.ui.version.name", "V14");
            assertTrue(AppInfoUtils.isPackageActive(app, "a.other"));
        } finally {
            AppInfoUtils.setSettingsProvider(null);
        }
    }

    @Test
    public void deviceIdHashesTheOaidFromTheIdService() throws Exception {
        // Installed with FLAG_SYSTEM so that it is treated as a system app, alongside a binder
        // that answers the open-id bind intent with "oaid-7".
        install("com.huawei.hwid", 20602000, ApplicationInfo.FLAG_SYSTEM, null);
        Intent action = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(action,
                new ComponentName("com.huawei.hwid", "IdService"), new OpenIdServiceBinder("oaid-7", false));
        Settings.Secure.putString(app.getContentResolver(), "android_id", "droid-1");

        // The app's first use binds on the main thread; a worker reads the id once it answers.
        DeviceIdProvider.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        FutureTask<String> id = new FutureTask<>(() -> DeviceInfo.getDeviceId(app, false));
        new Thread(id).start();
        // The expected id is "u-" plus the SHA-1 of the OAID followed by android_id, here the text
        // "oaid-7droid-1".
        assertEquals("u-" + HashUtils.sha1("oaid-7droid-1"), id.get());
    }

    @Test
    public void deviceFacts() {
        // Memory is shown as a whole or decimal number followed by "GB", for example "3.5GB".
        assertTrue(DeviceInfo.getTotalMemoryText().matches("\\d+(\\.\\d+)?GB"));
        assertFalse(DeviceInfo.isCharging(app));
        // Battery status 2 is BatteryManager's charging value; the sticky broadcast is what
        // isCharging reads.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 2));
        assertTrue(DeviceInfo.isCharging(app));
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        assertFalse(DeviceInfo.isScreenOn(app));
    }

    @Test
    public void oaidHelperReadsTheIdSdk() {
        // With the property unset the id SDK gives nothing, so the helper reports no support and a
        // null OAID.
        OaidHelper none = new OaidHelper(app);
        assertFalse(none.isSupported());
        assertNull(none.getOAID());
        // The id SDK classes on the test path return this property's value as the OAID; it is
        // cleared in finally so other tests see no id.
        System.setProperty("stubs.mdid.oaid", "mdid-9");
        try {
            OaidHelper helper = new OaidHelper(app);
            assertTrue(helper.isSupported());
            assertEquals("mdid-9", helper.getOAID());
        } finally {
            System.clearProperty("stubs.mdid.oaid");
        }
    }
}
