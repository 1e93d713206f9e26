/*
 * Runs PushClientManager against a PushAppService reached through Robolectric. hostApp installs
 * the push package and registers a receiver for ACTION_RECEIVE that hands each intent to
 * handleIntent with a listener. It can also write app id and key meta-data, and then it
 * initializes the manager. await polls a condition while idling the main looper, so posted work
 * and broadcasts run as other threads make progress. The tests cover a register the service
 * answers, registers answered at once with result codes, commands sent as started services, and
 * IpcConnectionManager's bind, invoke and idle unbind.
 */
package push.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import app.command.StopServiceCommand;
import app.push.ResultTasksTest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import push.callback.CommandListener;
import push.common.PushPackageUtils;
import push.common.PushSettings;
import pushapp.PushAppService;
import standin.OaidContentProvider;
import util.CommandChecker;

/** Register, control commands and the IPC link to the push app stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A CopyOnWriteArrayList, so result codes added from any thread are visible to the test's
     * reads.
     */
    private final List<Integer> results = new CopyOnWriteArrayList<>();
    /**
     * Filled by the listener from ResultTasksTest.recorder with the callbacks it receives.
     */
    private final List<String> calls = new ArrayList<>();
    private PushAppService pushApp;

    @Before
    public void reset() throws Exception {
        PushClientManagerTest.newManager();
    }

    private PushClientManager hostApp(int pushVersion, boolean configured) {
        // Keeps the service object so tests can inspect the bundles it received.
        pushApp = hostApp(app, pushVersion, configured, ResultTasksTest.recorder(app, calls));
        return PushClientManager.getInstance();
    }

    /**
     * Plays the host app with the push app stand-in installed: a push receiver handing results to
     * handleIntent, its push id and key if configured; then initializes the client.
     */
    public static PushAppService hostApp(Application app, int pushVersion, boolean configured,
            CommandListener listener) {
        PushAppService pushApp = PushClientManagerTest.installPushApp(app, pushVersion);
        ComponentName receiver = new ComponentName(app, "PushReceiver");
        // Declares the receiver and its filter in the package manager, so lookups for
        // ACTION_RECEIVE in this package find it; the receiver registered below is the code that
        // runs.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app.getPackageManager())
                .addIntentFilterForReceiver(receiver, new IntentFilter(PushPackageUtils.ACTION_RECEIVE));
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushClientManager.getInstance().handleIntent(intent, listener);
            }
        }, new IntentFilter(PushPackageUtils.ACTION_RECEIVE), Context.RECEIVER_EXPORTED);
        // Without configured there is no app id or key, and register then reports
        // CODE_CONFIG_MISSING.
        if (configured) {
            Bundle metaData = new Bundle();
            metaData.putString(PushSettings.META_APP_ID, "1");
            metaData.putString(PushSettings.META_APP_KEY, "key");
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
        }
        PushClientManager.getInstance().initialize(app);
        return pushApp;
    }

    /** Idles the main looper until the condition holds; the client's worker thread runs meanwhile. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // A 20 s wall-clock limit; past it the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs queued main-looper tasks without moving Robolectric's clock; the short
            // sleep lets other threads progress between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void registerStoresTheTokenThePushAppIssues() throws Exception {
        PushClientManager manager = hostApp(1260, true);
        manager.register(results::add);
        // The recorder's first entry marks the end of the bind round trip.
        await(() -> !calls.isEmpty());
        String token = app.getSharedPreferences(PushClientManagerTest.PREFS, 0).getString("APP_TOKEN", null);
        assertNotNull(token);
        assertEquals(List.of(0), results);
        // The onBind entry carries the result code 0 and the same token that was stored.
        assertEquals(List.of("onBind[0, " + token + ", 0]"), calls);
        Bundle sent = pushApp.received.get(0);
        // The first bundle the service received carries type 2006, AppCommand per CommandsTest. It
        // names this package as source and holds the id and key from meta-data.
        assertEquals(2006, sent.getInt(PushCommand.EXTRA_COMMAND));
        assertEquals(app.getPackageName(), sent.getString(PushCommand.EXTRA_SOURCE));
        assertEquals("1", sent.getString("BaseAppCommand.EXTRA_APPID"));
        assertEquals("key", sent.getString("BaseAppCommand.EXTRA_APPKEY"));
    }

    @Test
    public void registerAnswersAtOnceWhenItCannotOrNeedNotAsk() throws Exception {
        // Expected codes in order: 102 before any initialize, 101 for version 1229, 1002 for a
        // repeat within 2 s, and 0 once a token is stored.
        PushClientManager.getInstance().register(results::add);
        PushClientManager manager = hostApp(1229, true);
        manager.register(results::add);
        // Throttled until 2 s have passed (the clock stands still unless moved).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        manager.register(results::add);
        manager.setToken("t");
        manager.register(results::add);
        assertEquals(List.of(102, 101, 1002, 0), results);
    }

    @Test
    public void commandsReachThePushAppOnlyPastTheCheck() throws Exception {
        // Registers a content provider under that authority and sets the oaid value it will
        // return.
        Robolectric.setupContentProvider(OaidContentProvider.class, "com.vivo.vms.IdProvider").oaid = "oaid-1";
        PushClientManager manager = hostApp(1230, false);
        manager.register(results::add);
        manager.sendCommand(new StopServiceCommand(app.getPackageName()));
        // Waits until the command has gone out as a started service.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        // Register fails with the config-missing code, while the stop command still goes out.
        assertEquals(List.of(CommandChecker.CODE_CONFIG_MISSING), results);
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(PushAppService.PACKAGE, sent.getPackage());
        assertTrue(new DefaultCommandFactory().createCommand(sent) instanceof StopServiceCommand);
        assertEquals(app.getPackageName(), sent.getStringExtra("package_name"));
        // Only one service was started.
        assertNull(shadowOf(app).getNextStartedService());
        // initialize's InitCommand reported the device id.
        assertEquals("oaid-1", ShadowLog.getLogsForTag("PushReport").get(0).msg);
    }

    @Test
    public void ipcWaitsForTheBindInvokesAndUnbindsWhenIdle() throws Exception {
        pushApp = PushClientManagerTest.installPushApp(app, 1260);
        IpcConnectionManager ipc = IpcConnectionManager.getInstance(app, PushPackageUtils.ACTION_PUSH_SERVICE);
        Bundle params = new Bundle();
        // invoke waits for the bind, and the bind completes only while await idles the main looper
        // on the test thread, so the call runs on a thread of its own.
        FutureTask<Boolean> call = new FutureTask<>(() -> ipc.invoke(params));
        new Thread(call).start();
        await(call::isDone);
        assertTrue(call.get());
        // The service received the very Bundle object passed to invoke.
        assertSame(params, pushApp.received.get(0));
        // Advancing the clock 30 s lets the idle unbind run. Afterwards connectStatus reads 1 and
        // the connection appears among the unbound ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, ipc.connectStatus.get());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(ipc));
    }
}
