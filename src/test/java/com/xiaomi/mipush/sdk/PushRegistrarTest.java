package com.xiaomi.mipush.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import app.push2.ConnectionConfiguration;
import app.push2.JobScheduler;
import app.push2.ProtocolRecord;
import app.push2.PushActionNotification;
import com.xiaomi.push.service.XMPushService;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import pushcore.RegisterReason;
import pushcore.RegisterRequest;
import pushcore.UnregisterRequest;
import pushserver.PushServer;

/** G1-G4: the app registers through PushRegistrar, PushServiceClient and XMPushService against the push-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrarTest {
    final Application app = RuntimeEnvironment.getApplication();
    PushServer server;
    ServiceController<XMPushService> controller;
    final List<String> results = new CopyOnWriteArrayList<>();
    final RegisterCallback callback = new RegisterCallback() {
        @Override
        public void onRegisterResult(long code, String reason, String regId) {
            results.add(code + " " + reason + " " + regId);
        }
    };

    @Before
    public void start() throws Exception {
        server = new PushServer();
        System.setProperty(ConnectionConfiguration.SERVER_PROPERTY, server.address());
        ReflectionHelpers.setStaticField(PushServiceClient.class, "instance", null);
        PushMessageHandler.clearPushCallbacks();
        controller = Robolectric.buildService(XMPushService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XMPushService.class),
                controller.get().onBind(new Intent()));
    }

    @After
    public void stop() throws Exception {
        controller.destroy();
        server.close();
        System.clearProperty(ConnectionConfiguration.SERVER_PROPERTY);
    }

    void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the JobScheduler ran what was submitted before. */
    void runJobs() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        JobScheduler.getInstance(app).postDelayed(done::countDown, 0);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    <T> List<T> received(Class<T> kind) {
        return server.requests.stream().filter(kind::isInstance).map(kind::cast).collect(Collectors.toList());
    }

    List<String> notificationTypes() {
        return server.notifications.stream().map(n -> n.type).collect(Collectors.toList());
    }

    void allowRegisterAgain() {
        app.getSharedPreferences("mipush_extra", 0).edit().putLong("last_reg_request", System.currentTimeMillis() - 6000).commit();
    }

    String registered() throws Exception {
        PushRegistrar.registerWithCallback(app, "app1", "tok1", callback);
        await(() -> results.size() == 1);
        return UserInfoManager.getInstance(app).getRegId();
    }

    @Test
    public void registerStoresAndReportsTheRegIdThrottlesAndReportsTheStoredOne() throws Exception {
        String regId = registered();
        RegisterRequest request = received(RegisterRequest.class).get(0);
        assertEquals("app1 tok1 " + app.getPackageName() + " 5_6_2-C 50602 " + RegisterReason.Init.ordinal(),
                String.join(" ", request.appId, request.token, request.packageName, request.sdkVersion,
                        "" + request.sdkVersionCode, "" + request.reason));
        assertEquals(6, request.clientToken.length());
        assertTrue(server.registrations.containsKey(regId));
        assertEquals("0 null " + regId, results.get(0));
        assertEquals(regId, PushRegistrar.getPushToken(app));

        PushRegistrar.registerWithCallback(app, "app1", "tok1", callback);
        runJobs();
        assertEquals(1, results.size());

        // registered: the stored reg id, to the app's callback and then as a command message
        allowRegisterAgain();
        PushRegistrar.registerWithCallback(app, "app1", "tok1", callback);
        runJobs();
        assertEquals("0 null " + regId, results.get(1));
        assertTrue(System.currentTimeMillis() - app.getSharedPreferences("mipush_extra", 0).getLong("last_reg_request", 0) < 5000);
        ComponentName receiver = new ComponentName(app, "host.CommandReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(CommandSender.ACTION));
        allowRegisterAgain();
        PushRegistrar.registerApp(app, "app1", "tok1");
        runJobs();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        MiPushCommandMessage message = (MiPushCommandMessage) broadcasts.get(broadcasts.size() - 1)
                .getSerializableExtra(CommandSender.EXTRA_MESSAGE);
        assertEquals("register [" + regId + "] 0", message.command + " " + message.commandArguments + " " + message.resultCode);
        assertEquals(1, received(RegisterRequest.class).size());
    }

    @Test
    public void unregisterAndReRegister() throws Exception {
        String regId = registered();
        app.getSharedPreferences("mipush_extra", 0).edit().putLong("alias_a1", 1).commit();
        PushRegistrar.reRegisterPush(app, RegisterReason.Init);
        await(() -> received(RegisterRequest.class).size() == 2 && results.size() == 2);
        RegisterRequest again = received(RegisterRequest.class).get(1);
        RegisterRequest first = received(RegisterRequest.class).get(0);
        assertEquals("app1 tok1", again.appId + " " + again.token);
        assertNotEquals(first.clientToken, again.clientToken);
        String newRegId = PushRegistrar.getPushToken(app);
        assertNotEquals(regId, newRegId);
        assertTrue(PushRegistrar.getAliasList(app).isEmpty());

        PushRegistrar.unregisterPush(app);
        await(() -> server.registrations.size() == 1);
        UnregisterRequest request = received(UnregisterRequest.class).get(0);
        assertEquals("app1 " + newRegId + " tok1", request.appId + " " + request.regId + " " + request.appToken);
        assertFalse(server.registrations.containsKey(newRegId));
        assertFalse(UserInfoManager.getInstance(app).isRegistered());
        assertNull(PushRegistrar.getPushToken(app));
        assertTrue(app.getSharedPreferences("mipush_extra", 0).getAll().isEmpty());
    }

    @Test
    public void pendingSettingsAreSentAgainAndAnotherTokenIsRefused() throws Exception {
        SyncStateStore.getInstance(app).setState(TokenKey.DISABLE_PUSH, "syncing");
        SyncStateStore.getInstance(app).setState(TokenKey.UPLOAD_FCM_TOKEN, "syncing");
        registered();
        await(() -> notificationTypes().containsAll(List.of("disable_push", "upload_fcm_token")));
        assertFalse(notificationTypes().contains("enable_push"));
        await(() -> "synced".equals(SyncStateStore.getInstance(app).getState(TokenKey.UPLOAD_FCM_TOKEN)));
        assertEquals("synced", SyncStateStore.getInstance(app).getState(TokenKey.DISABLE_PUSH));

        UserInfoManager.getInstance(app).clear();
        allowRegisterAgain();
        PushRegistrar.registerWithCallback(app, "app1", "other", callback);
        await(() -> results.size() == 2);
        assertEquals("1 invalid token null", results.get(1));
        assertNull(PushRegistrar.getPushToken(app));
    }
}
