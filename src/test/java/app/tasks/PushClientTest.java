/*
 * Robolectric tests for PushClient's token flow. After init, getToken binds the vendor push
 * service on a background thread, delivers the token to the callback on the main thread, forwards
 * it to the app's messaging service and persists it. The failure cases run in order (before init,
 * with no service, a disconnect while binding, and a bind timeout), and each one reaches onFailure
 * with its code. PushCore and ApiHub are singletons, so their fields are reset around every test,
 * and runUntil alternates between running the paused main looper and waiting for background posts.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import pushservice.VendorPushService;
import status.PushStatus;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The main looper is paused, so the test decides when posted work and timeouts run.
     */
    private final ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
    /** Tokens and error codes, in the order the callback got them. */
    private final List<Object> results = new ArrayList<>();
    private final ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String token) {
            // Success must be delivered on the main thread.
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            results.add(token);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            results.add(errorCode);
        }
    };

    /** The client's singletons outlive a test's application. */
    @Before
    @After
    public void resetSingletons() {
        PushCore.INSTANCE.initialized = false;
        PushCore.INSTANCE.contextRef = null;
        ApiHub.INSTANCE.client = null;
    }

    @Test
    public void initHandsTheTokenToTheAppServiceAndGetTokenReturnsIt() {
        ComponentName vendor = new ComponentName(ServiceUtils.PUSH_SERVICE_PACKAGE, "PushService");
        // Registers and resolves the vendor service so that the client's bind lands on an
        // in-process VendorPushService.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(vendor);
        shadowOf(app.getPackageManager())
                .addIntentFilterForService(vendor, new IntentFilter(ServiceUtils.PUSH_SERVICE_ACTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                ServiceUtils.serviceIntent(), vendor, new VendorPushService());
        List<Bundle> events = new ArrayList<>();
        // Plays the app's messaging service, collecting on the main thread the bundles it
        // receives.
        Messenger appService = new Messenger(new Handler(Looper.getMainLooper(), m -> events.add(m.getData())));
        Intent event = new Intent("com.hihonor.push.action.MESSAGING_EVENT").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                event, new ComponentName(app, "MessagingService"), appService.getBinder());

        PushClient.getInstance().init(app, true);
        PushClient.getInstance().getToken(callback);
        // The wait needs both the callback result and the forwarded event, because they arrive by
        // separate paths.
        runUntil(() -> results.size() == 1 && events.size() == 1);

        String token = (String) results.get(0);
        assertFalse(token.isEmpty());
        assertEquals("down_msg_receive_token", events.get(0).getString("event_type"));
        assertEquals(token, events.get(0).getString("push_token"));
        // The token is also persisted in device-protected storage under the persister's key.
        assertEquals(token, app.createDeviceProtectedStorageContext()
                .getSharedPreferences(PushTokenPersister.PREFS_NAME, 0)
                .getString(PushTokenPersister.KEY_TOKEN, null));
        assertTrue(PushClient.getInstance().isServiceAvailable());
    }

    @Test
    public void failuresReachTheCallbackWithTheirCodes() {
        assertFalse(PushClient.getInstance().isServiceAvailable());
        PushClient.getInstance().getToken(callback);
        // Before init the failure comes immediately, without the looper being run.
        assertEquals(List.of(PushStatus.ERROR_NOT_INITIALIZED.statusCode), results);

        PushClient.getInstance().init(app, false);
        assertFalse(PushClient.getInstance().isServiceAvailable());
        // Nothing registered: the bind yields no binder, so no interface.
        PushClient.getInstance().getToken(callback);
        runUntil(() -> results.size() == 2);
        assertEquals(8002001, results.get(1));

        // The service goes away while binding. Binds from here on get no answer, so idling the
        // looper cannot deliver a connect before the disconnect and end the binding early.
        shadowOf(app).declareActionUnbindable(ServiceUtils.PUSH_SERVICE_ACTION);
        // Each failed attempt leaves a new client in ApiHub, so remembering this one lets the wait
        // tell the next attempt apart.
        PushConnectionClient failed = ApiHub.INSTANCE.client;
        PushClient.getInstance().getToken(callback);
        runUntil(() -> ApiHub.INSTANCE.client != failed && ApiHub.INSTANCE.client.status.get() == 4);
        // Simulates the service going away while the bind is still pending.
        ApiHub.INSTANCE.client.connectionInfo.onServiceDisconnected(null);
        runUntil(() -> results.size() == 3);
        assertEquals(8002002, results.get(2));

        // The service never connects: the bind times out after 10 s of the main looper's clock.
        PushConnectionClient disconnected = ApiHub.INSTANCE.client;
        PushClient.getInstance().getToken(callback);
        // Waits for the new client to post its timeout on the main looper.
        runUntil(() -> ApiHub.INSTANCE.client != disconnected && !main.getNextScheduledTaskTime().isZero());
        // One millisecond short of 10 s nothing fires, and the final millisecond triggers the
        // timeout.
        main.idleFor(Duration.ofMillis(9999));
        assertEquals(3, results.size());
        main.idleFor(Duration.ofMillis(1));
        runUntil(() -> results.size() == 4);
        assertEquals(PushStatus.ERROR_SERVICE_TIME_OUT.statusCode, results.get(3));
        // A timed-out bind also releases its service connection.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(ApiHub.INSTANCE.client.connectionInfo));
    }

    /** Runs the main looper until done, waiting for what the client's background thread posts. */
    private void runUntil(BooleanSupplier done) {
        // At most 400 rounds with 50 ms polls, about 20 s, before the final assert fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            main.idle();
            if (!done.getAsBoolean()) {
                // Blocks briefly so that messages posted from the background thread can arrive.
                main.poll(50);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
