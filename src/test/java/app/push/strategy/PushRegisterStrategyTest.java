/*
 * Runs PushRegisterStrategy under Robolectric against a local PushApiServer and reads each outcome
 * back as a RegisterStatus taken from broadcasts sent to the app's own package. Each test first
 * sets ANDROID_ID, which the strategy uses as the device id, then runs the strategy on a
 * single-thread executor. The statuses helper waits for that executor and then idles the main
 * looper before reading broadcasts. After each test, stop closes the server, shuts the executor
 * down and clears the shared ScheduledExecutorProvider queue, so retry tasks scheduled in one test
 * cannot fire in the next.
 */
package app.push.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import config.StrategyConfig;
import exception.HttpResponseException;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.stream.Collectors;
import network.PushApi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import pushapi.PushApiServer;
import scheduler.ScheduledExecutorProvider;
import util.PushIdStore;

/** Register push id through the push API server stand-in; the API client's errors. */
@RunWith(RobolectricTestRunner.class)
public class PushRegisterStrategyTest {
    private static final String DEVICE = "0123456789abcdef";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Runs tasks one at a time and in order, so waiting on an empty task submitted later proves
     * that all earlier strategy work has finished.
     */
    private final ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
    private PushApiServer server;
    private StrategyConfig config;

    @Before
    public void start() throws IOException {
        // 3600 is the expire time the server hands out; the first test expects exactly this value
        // back on a fresh registration.
        server = new PushApiServer(3600);
        server.addApp("app1", "key1");
        config = new StrategyConfig(server.baseUrl());
    }

    @After
    public void stop() {
        server.close();
        exec.shutdownNow();
        ((ScheduledThreadPoolExecutor) ScheduledExecutorProvider.getExecutor()).getQueue().clear();
    }

    /**
     * An empty string here is the case the retry test uses for a device with no id yet.
     */
    private void setDeviceId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** The register statuses broadcast to the app so far, after the executor and main looper ran. */
    private List<RegisterStatus> statuses() throws Exception {
        // The order matters: the executor work must finish first, and then idling the main looper
        // runs anything that work queued there, so no broadcast is still pending when the list is
        // read.
        exec.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps only ACTION_MESSAGE intents addressed to this package and unwraps the serialized
        // status extra, in the order they were sent.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> PlatformMessageSender.ACTION_MESSAGE.equals(i.getAction()) && app.getPackageName().equals(i.getPackage()))
                .map(i -> (RegisterStatus) i.getSerializableExtra(PlatformMessageSender.EXTRA_STATUS))
                .collect(Collectors.toList());
    }

    private RegisterStatus last() throws Exception {
        List<RegisterStatus> all = statuses();
        // Fails with an index error if nothing was broadcast, so callers use it only after a call
        // that reports a status.
        return all.get(all.size() - 1);
    }

    @Test
    public void registersOnceThenReportsTheStoredIdWithoutRequest() throws Exception {
        setDeviceId(DEVICE);
        PushRegisterStrategy strategy = new PushRegisterStrategy(app, config, exec);
        strategy.setAppId("app1");
        strategy.setAppKey("key1");
        strategy.process();
        RegisterStatus first = last();
        assertEquals("200", first.getCode());
        assertTrue(first.getPushId().startsWith(DEVICE));
        assertEquals(3600, first.getExpireTime());
        assertNotNull(server.device(first.getPushId()));
        assertEquals(first.getPushId(), PushIdStore.getPushId(app, null));

        // With a push id already stored, the second call answers without a request:
        // routes().size() stays 1, and the expire time has counted down a little from 3600, hence
        // the 3590 to 3600 window.
        strategy.process();
        RegisterStatus again = last();
        assertEquals("already register PushId,don't register frequently", again.getMessage());
        assertEquals(first.getPushId(), again.getPushId());
        assertTrue(again.getExpireTime() > 3590 && again.getExpireTime() <= 3600);
        assertEquals(1, server.routes().size());
    }

    @Test
    public void paramAndServerErrors() throws Exception {
        setDeviceId(DEVICE);
        PushRegisterStrategy strategy = new PushRegisterStrategy(app, config, exec);
        // Checks run in order: a missing appId is reported first, and only after it is set does a
        // missing appKey give code 20001.
        strategy.process();
        assertEquals("appId not empty", last().getMessage());
        strategy.setAppId("app1");
        strategy.process();
        assertEquals("20001", last().getCode());
        assertEquals("appKey not empty", last().getMessage());

        // The server rejects the wrong key with 401, and nothing is stored, so the stored push id
        // stays empty.
        strategy.setAppKey("wrong");
        strategy.process();
        assertEquals("401", last().getCode());
        assertEquals("", PushIdStore.getPushId(app, null));

        // Calls PushApi directly to inspect the error: HTTP status, reason phrase, body text and
        // raw response all carry the 401.
        HttpResponseException refused = new PushApi(config).register("app1", "wrong", DEVICE).getError();
        assertEquals(401, refused.getStatusCode());
        assertEquals("Unauthorized", refused.getErrorMessage());
        assertTrue(refused.getData().contains("unknown app or wrong key"));
        assertEquals(401, refused.getResponse().getCode());
        // With the server closed the request fails before any reply, which shows up as status code
        // 0 with the IOException kept as the cause.
        server.close();
        HttpResponseException down = new PushApi(config).register("app1", "key1", DEVICE).getError();
        assertEquals(0, down.getStatusCode());
        assertTrue(down.getCause() instanceof IOException);
    }

    @Test
    public void emptyDeviceIdIsRetriedThreeTimesThenSent() throws Exception {
        setDeviceId("");
        // The five-argument constructor sets up the retry scheduler too.
        PushRegisterStrategy strategy = new PushRegisterStrategy(app, "app1", "key1", config, exec);
        // The first three calls with an empty id give 20000 and make no request; the fourth sends
        // anyway and the server answers 400, so exactly one "register" route is recorded.
        for (int i = 0; i < 3; i++) {
            RegisterStatus status = strategy.doRegister();
            assertEquals("20000", status.getCode());
            assertEquals("deviceId is empty", status.getMessage());
        }
        assertEquals("400", strategy.doRegister().getCode());
        assertEquals(List.of("register"), server.routes());

        // The first retry (after 0 s) reaches the main looper and registers once an id exists.
        setDeviceId(DEVICE);
        // The main looper is paused, so polling up to 100 times for 50 ms, about 5 s in all, gives
        // the scheduled retry time to run and broadcast.
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && statuses().isEmpty(); i++) {
            main.poll(50);
        }
        assertEquals("200", last().getCode());
        assertTrue(last().getPushId().startsWith(DEVICE));
    }

    @Test
    public void remoteInvokeSendsTheIntentToThePushService() throws Exception {
        ComponentName service = new ComponentName("com.example.pushservice", "StrategyService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        // Registering a service that matches REMOTE_ACTION makes the strategy hand the work to
        // that service instead of calling the server.
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(BasePushStrategy.REMOTE_ACTION));
        // The hand-off sends no broadcast and makes no server request; the one started intent
        // carries app_id and strategy_type 2, and no second service start follows.
        new PushRegisterStrategy(app, "app1", "key1", config, exec).process();
        assertTrue(statuses().isEmpty());
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("com.example.pushservice", sent.getPackage());
        assertEquals("app1", sent.getStringExtra("app_id"));
        assertEquals(2, sent.getIntExtra("strategy_type", 0));
        assertTrue(server.routes().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
