/*
 * Tests PushClientManager's start-up, its push app version check, and how it keeps token, alias
 * and tags in a SharedPreferences file. It also tests syncConfig's check of the manifest
 * meta-data. newManager resets the process singletons through reflection, so a test can stand up a
 * fresh manager that must reload from the file. installPushApp puts a push package into
 * Robolectric's package manager and routes binds for the push service action to a PushAppService
 * object. RegisterTest uses both helpers and PREFS as well.
 */
package push.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import push.common.PushException;
import push.common.PushPackageUtils;
import push.common.PushSettings;
import pushapp.PushAppService;

@RunWith(RobolectricTestRunner.class)
public class PushClientManagerTest {
    /**
     * The preferences file the manager writes; tests read it directly to see what was persisted.
     */
    public static final String PREFS = "com.vivo.push_preferences.appconfig_v1";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The managers are process singletons; each test starts with new ones. */
    @Before
    public void reset() throws Exception {
        newManager();
    }

    public static void newManager() throws Exception {
        java.lang.reflect.Field instance = PushClientManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field makes the next getInstance build a new manager with no state in
        // memory.
        instance.set(null, null);
        java.lang.reflect.Field ipc = IpcConnectionManager.class.getDeclaredField("instances");
        ipc.setAccessible(true);
        ((Map<?, ?>) ipc.get(null)).clear();
    }

    /** Installs the push app stand-in; its service answers the push action, and binding it gives the stand-in. */
    public static PushAppService installPushApp(Application app, int versionCode) {
        PushAppService pushApp = new PushAppService(app);
        // Installs the package with the given versionCode, which initialize then reads as the push
        // app version.
        shadowOf(app.getPackageManager()).installPackage(pushApp.packageInfo(versionCode));
        ComponentName service = new ComponentName(PushAppService.PACKAGE, "PushService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager())
                .addIntentFilterForService(service, new IntentFilter(PushPackageUtils.ACTION_PUSH_SERVICE));
        // A bind with this action and package connects to the given service name and hands over
        // pushApp as the service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PushPackageUtils.ACTION_PUSH_SERVICE).setPackage(PushAppService.PACKAGE), service, pushApp);
        return pushApp;
    }

    @Test
    public void initializeKeepsTokenAliasAndTagsInThePreferencesFile() throws Exception {
        // Before initialize the version reads -1.
        assertEquals(-1, PushClientManager.getInstance().getVersionCode());
        installPushApp(app, 1229);
        PushClientManager.getInstance().initialize(app);
        // Version 1229 is reported unsupported, while 1230 below is supported.
        assertFalse(PushClientManager.getInstance().checkSupport());
        // A new manager is needed so the second initialize starts without the first manager's
        // state.
        newManager();
        installPushApp(app, 1230);
        PushClientManager manager = PushClientManager.getInstance();
        manager.initialize(app);
        assertTrue(manager.checkSupport());
        assertEquals(1230, manager.getVersionCode());

        manager.setToken("tok");
        manager.setAlias("al");
        manager.setTags(List.of("a", "b"));
        // Deleting "a" and the never-stored "none" leaves just "b".
        manager.deleteTags(List.of("a", "none"));
        // The alias "al" is not in the list, so it stays stored.
        manager.removeAliasIfListed(List.of("other"));
        SharedPreferences prefs = app.getSharedPreferences(PREFS, 0);
        assertEquals("tok", prefs.getString("APP_TOKEN", null));
        assertEquals("al", prefs.getString("APP_ALIAS", null));
        // APP_TAGS holds a JSON object keyed by tag, each with a positive number.
        JSONObject tags = new JSONObject(prefs.getString("APP_TAGS", null));
        assertEquals(1, tags.length());
        assertTrue(tags.getLong("b") > 0);

        // A new manager loads token and alias from the file.
        newManager();
        manager = PushClientManager.getInstance();
        manager.initialize(app);
        assertEquals("tok", manager.getToken());
        // The alias loaded from the file is in the list, so its key is removed.
        manager.removeAliasIfListed(List.of("al"));
        assertFalse(prefs.contains("APP_ALIAS"));

        // Stored tags that fail to parse are dropped, not merged.
        prefs.edit().putString("APP_TAGS", "not json").commit();
        manager.setTags(List.of("c"));
        // After the stored value fails to parse, no APP_TAGS key is left, not even "c".
        assertFalse(prefs.contains("APP_TAGS"));
    }

    @Test
    public void syncConfigFailsUntilTheManifestDeclaresAppIdAndKey() throws Exception {
        PushClientManager manager = PushClientManager.getInstance();
        manager.initialize(app);
        Bundle metaData = new Bundle();
        // The app id is stored as an int; getAppId later returns it as the string "1234".
        metaData.putInt(PushSettings.META_APP_ID, 1234);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        try {
            // With only the id present, syncConfig throws a PushException whose message names
            // META_APP_KEY.
            manager.syncConfig();
            fail();
        } catch (PushException e) {
            assertTrue(e.getMessage().contains(PushSettings.META_APP_KEY));
        }
        metaData.putString(PushSettings.META_APP_KEY, "key");
        manager.syncConfig();
        assertEquals("1234", PushSettings.getInstance().getAppId());
    }
}
