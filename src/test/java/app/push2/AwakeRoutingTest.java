/*
 * Sends wake messages through PushHandlerRouter and checks which component of the target package
 * each one reaches and which outcome is reported. setUp initialises the router with app id
 * "app-1", push type 5 and a listener that records messageId, eventCode, appId and pushType for
 * each event. The wake helper builds the JSON body and then waits for a no-delay JobScheduler
 * task, relying on the scheduler to run tasks in order, so routing is done before any assertion.
 * Code 1000 marks a delivered wake, 1003 a target the package lacks, and 1008 a message that could
 * not be used.
 */
package app.push2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Wake messages routed to a service, an activity or a provider of another app, outcomes reported. */
@RunWith(RobolectricTestRunner.class)
public class AwakeRoutingTest {
    private static final String PKG = "com.example.target";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> outcomes = new ArrayList<>();
    /**
     * getInstance returns the router that setUp initialises again before every test.
     */
    private final PushHandlerRouter router = PushHandlerRouter.getInstance(app);

    /** The target app's provider: records the info it is woken with. */
    public static class TargetProvider extends ContentProvider {
        /**
         * Static because the provider instance is created by Robolectric; call stores the method
         * and arg, so a wake shows up as "awake" followed by the info text.
         */
        static String info;
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) { info = method + " " + arg; return null; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        router.init("app-1", "alias", 5, new StatsReportListener() {
            public void onEvent(Context c, HashMap<String, String> map) {
                outcomes.add(map.get("messageId") + " " + map.get("eventCode") + " " + map.get("appId") + " " + map.get("pushType"));
            }
            public void onPerf(Context c, HashMap<String, String> map) { }
            public void onCount(Context c, HashMap<String, String> map) { }
        });
    }

    private void wake(String id, int type, String target) throws Exception {
        // The message type 7 passed here is the push type that appears in most recorded outcomes.
        router.handleMessage(app, id, 7, "app-1", "{\"awake_type\":" + type + ",\"awake_pkg\":\"" + PKG
                + "\",\"awake_target\":\"" + target + "\",\"awake_info\":\"hi " + id + "\"}");
        CountDownLatch done = new CountDownLatch(1);
        // Runs only after the routing task queued earlier, so the latch opening means that routing
        // has finished.
        JobScheduler.getInstance(app).postDelayed(done::countDown, 0);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void routesByHandlerType() throws Exception {
        var pm = shadowOf(app.getPackageManager());
        ComponentName actionService = new ComponentName(PKG, PKG + ".ActionService");
        pm.addServiceIfNotPresent(actionService);
        // Type 1 resolves an action, so the service needs an intent filter; type 2 names the
        // service class directly and needs none.
        pm.addIntentFilterForService(actionService, new IntentFilter(PKG + ".WAKE"));
        pm.addServiceIfNotPresent(new ComponentName(PKG, PKG + ".WakeService"));
        pm.addActivityIfNotPresent(new ComponentName(PKG, PKG + ".WakeActivity"));
        // The provider is given the authority used in the content URI and then created, so the
        // wake's call can reach it.
        ProviderInfo provider = pm.addProviderIfNotPresent(new ComponentName(PKG, TargetProvider.class.getName()));
        provider.authority = PKG + ".awake";
        pm.addOrUpdateProvider(provider);
        Robolectric.buildContentProvider(TargetProvider.class).create(provider);
        ShadowApplication shadowApp = shadowOf(app);

        wake("m1", 1, PKG + ".WAKE");
        Intent started = shadowApp.getNextStartedService();
        assertEquals(PKG + ".WAKE", started.getAction());
        assertEquals("hi m1", started.getStringExtra(MessageHandler.EXTRA_AWAKE_INFO));
        wake("m2", 2, PKG + ".WakeService");
        assertEquals(PKG + ".WakeService", shadowApp.getNextStartedService().getComponent().getClassName());
        wake("m3", 3, PKG + ".WakeActivity");
        assertEquals(PKG + ".WakeActivity", shadowApp.getNextStartedActivity().getComponent().getClassName());
        // Type 4 calls the provider named in the URI's authority with the awake info as the
        // argument.
        wake("m4", 4, "content://" + PKG + ".awake/wake");
        assertEquals("awake hi m4", TargetProvider.info);
        // Targets the app does not have: another app's authority, an unknown activity.
        wake("m5", 4, "content://other.authority/x");
        // An activity the package does not declare is reported as 1003, like the unknown authority
        // before it.
        wake("m6", 3, PKG + ".Missing");
        assertEquals(List.of("m1 1000 app-1 7", "m2 1000 app-1 7", "m3 1000 app-1 7", "m4 1000 app-1 7",
                "m5 1003 app-1 7", "m6 1003 app-1 7"), outcomes);
    }

    @Test
    public void incorrectMessagesAreReported() throws Exception {
        // An empty body is reported as 1008 carrying push type 5, the value given to init, rather
        // than the 7 passed in this call.
        router.handleMessage(app, "m7", 7, "app-1", "");
        // Type 9 matches none of the four handler kinds; message m10 likewise fails because its
        // target is empty.
        wake("m8", 9, "x");
        router.handleMessage(app, "m9", 7, "app-1", "not json");
        wake("m10", 1, "");
        // An intent without routing data and a null first argument is still reported, with a null
        // message id.
        router.dispatchIntent(null, app, new Intent(), "m11");
        assertEquals(List.of("m7 1008 app-1 5", "m8 1008 app-1 7", "m9 1008 app-1 7", "m10 1008 app-1 7",
                "null 1008 app-1 7"), outcomes);
    }
}
