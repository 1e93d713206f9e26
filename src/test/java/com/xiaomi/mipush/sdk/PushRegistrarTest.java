/*
 * Runs PushRegistrar end to end. Calls go through PushServiceClient to an XMPushService that
 * Robolectric creates and binds in process, and the service talks to a PushServer at an address
 * passed through a system property. Tests check what the server recorded, what reached the
 * RegisterCallback, and what was stored in the mipush_extra preferences. Those preferences hold a
 * time per register request, alias, account and topic, and the throttles read these times. Work
 * runs on JobScheduler and the main looper, so tests wait with await, which idles the main looper
 * as it polls, or with runJobs.
 */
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
import app.push2.BasicProtocol;
import app.push2.ConnectionConfiguration;
import app.push2.JobScheduler;
import app.push2.ProtocolRecord;
import app.push2.PushActionNotification;
import app.push2.PushMetaInfo;
import app.push2.ThriftDeserializer;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.KeepAliveManager;
import java.util.List;
import java.util.Set;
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
import pushcore.CommandRequest;
import pushcore.RegisterReason;
import pushcore.RegisterRequest;
import pushcore.UnregisterRequest;
import pushserver.PushServer;

/** The app registers through PushRegistrar, PushServiceClient and XMPushService against the push-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrarTest {
    final Application app = RuntimeEnvironment.getApplication();
    PushServer server;
    ServiceController<XMPushService> controller;
    /**
     * Lists that callback threads may append to while the test thread polls them.
     */
    final List<String> results = new CopyOnWriteArrayList<>();
    final List<String> commands = new CopyOnWriteArrayList<>();
    /**
     * Register results are kept as "code reason regId"; alias, command and topic results go to
     * commands. Tests then compare plain strings.
     */
    final RegisterCallback callback = new RegisterCallback() {
        @Override
        public void onRegisterResult(long code, String reason, String regId) {
            results.add(code + " " + reason + " " + regId);
        }

        @Override
        public void onSetAliasResult(String alias, String reason, String category, boolean success) {
            commands.add("alias " + alias + " " + reason + " " + category + " " + success);
        }

        @Override
        public void onCommandResult(String command, long code, String reason, List<String> params) {
            commands.add(command + " " + code + " " + reason + " " + params);
        }

        @Override
        public void onSubscribeResult(long code, String reason, String topic) {
            commands.add("topic " + code + " " + reason + " " + topic);
        }
    };

    @Before
    public void start() throws Exception {
        // A fresh server for every test. Its address reaches the client through the system
        // property.
        server = new PushServer();
        System.setProperty(ConnectionConfiguration.SERVER_PROPERTY, server.address());
        // Clears the PushServiceClient singleton and the registered push callbacks, because static
        // state outlives each test under Robolectric.
        ReflectionHelpers.setStaticField(PushServiceClient.class, "instance", null);
        PushMessageHandler.clearPushCallbacks();
        // The service is created but not started. Its binder is registered, so binding to
        // XMPushService in process reaches this instance.
        controller = Robolectric.buildService(XMPushService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XMPushService.class),
                controller.get().onBind(new Intent()));
    }

    @After
    public void stop() throws Exception {
        // The service goes down before the server closes. The property is cleared so the next test
        // sets its own address.
        controller.destroy();
        server.close();
        System.clearProperty(ConnectionConfiguration.SERVER_PROPERTY);
    }

    void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds, idling the main looper each round so posted
        // callbacks run.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the JobScheduler ran what was submitted before. */
    void runJobs() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A zero-delay job posted now runs after the jobs already queued, so its countdown shows
        // they are done.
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
        // Backdates the last register request by 6 seconds. That is enough to pass the throttle
        // that blocks the repeat call made straight after the first register.
        app.getSharedPreferences("mipush_extra", 0).edit().putLong("last_reg_request", System.currentTimeMillis() - 6000).commit();
    }

    String registered() throws Exception {
        // Registers app1 with token tok1 and waits for the single result. The reg id is then read
        // from UserInfoManager.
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
        // The request carries a client token of six characters.
        assertEquals(6, request.clientToken.length());
        assertTrue(server.registrations.containsKey(regId));
        assertEquals("0 null " + regId, results.get(0));
        assertEquals(regId, PushRegistrar.getPushToken(app));

        // A repeat within the throttle window sends nothing and reports nothing, so results keeps
        // one entry.
        PushRegistrar.registerWithCallback(app, "app1", "tok1", callback);
        runJobs();
        assertEquals(1, results.size());

        // registered: the stored reg id, to the app's callback and then as a command message
        allowRegisterAgain();
        // After the window, an already registered app gets the stored reg id back with no new
        // request, and last_reg_request is refreshed.
        PushRegistrar.registerWithCallback(app, "app1", "tok1", callback);
        runJobs();
        assertEquals("0 null " + regId, results.get(1));
        assertTrue(System.currentTimeMillis() - app.getSharedPreferences("mipush_extra", 0).getLong("last_reg_request", 0) < 5000);
        // A receiver for CommandSender.ACTION lets registerApp, which has no callback, report
        // through a broadcast carrying a MiPushCommandMessage.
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
        // Of the four register calls, only the first reached the server.
        assertEquals(1, received(RegisterRequest.class).size());
    }

    @Test
    public void unregisterAndReRegister() throws Exception {
        String regId = registered();
        // A stored alias time that re-registering must clear.
        app.getSharedPreferences("mipush_extra", 0).edit().putLong("alias_a1", 1).commit();
        PushRegistrar.reRegisterPush(app, RegisterReason.Init);
        await(() -> received(RegisterRequest.class).size() == 2 && results.size() == 2);
        RegisterRequest again = received(RegisterRequest.class).get(1);
        RegisterRequest first = received(RegisterRequest.class).get(0);
        assertEquals("app1 tok1", again.appId + " " + again.token);
        // Re-registering sends a new client token and gets back a new reg id.
        assertNotEquals(first.clientToken, again.clientToken);
        String newRegId = PushRegistrar.getPushToken(app);
        assertNotEquals(regId, newRegId);
        assertTrue(PushRegistrar.getAliasList(app).isEmpty());

        PushRegistrar.unregisterPush(app);
        // Two reg ids were issued. After unregistering, only the first remains on the server.
        await(() -> server.registrations.size() == 1);
        UnregisterRequest request = received(UnregisterRequest.class).get(0);
        assertEquals("app1 " + newRegId + " tok1", request.appId + " " + request.regId + " " + request.appToken);
        assertFalse(server.registrations.containsKey(newRegId));
        assertFalse(UserInfoManager.getInstance(app).isRegistered());
        assertNull(PushRegistrar.getPushToken(app));
        // Unregistering also empties the mipush_extra preferences.
        assertTrue(app.getSharedPreferences("mipush_extra", 0).getAll().isEmpty());
    }

    @Test
    public void pendingSettingsAreSentAgainAndAnotherTokenIsRefused() throws Exception {
        // Both settings are marked syncing before registering, so both are sent once registered
        // and end synced. enable_push was never pending, so it is not sent.
        SyncStateStore.getInstance(app).setState(TokenKey.DISABLE_PUSH, "syncing");
        SyncStateStore.getInstance(app).setState(TokenKey.UPLOAD_FCM_TOKEN, "syncing");
        registered();
        await(() -> notificationTypes().containsAll(List.of("disable_push", "upload_fcm_token")));
        assertFalse(notificationTypes().contains("enable_push"));
        await(() -> "synced".equals(SyncStateStore.getInstance(app).getState(TokenKey.UPLOAD_FCM_TOKEN)));
        assertEquals("synced", SyncStateStore.getInstance(app).getState(TokenKey.DISABLE_PUSH));

        // Clearing the stored user makes the next register a real request. Token "other" is
        // refused with code 1, and no reg id is stored.
        UserInfoManager.getInstance(app).clear();
        allowRegisterAgain();
        PushRegistrar.registerWithCallback(app, "app1", "other", callback);
        await(() -> results.size() == 2);
        assertEquals("1 invalid token null", results.get(1));
        assertNull(PushRegistrar.getPushToken(app));
    }

    @Test
    public void aliasAccountAndTopicGoToTheServerOnceAWindow() throws Exception {
        // An alias and a topic set before registering are never sent, so a0 never reaches the
        // server.
        PushRegistrar.setAlias(app, "a0", null);
        PushRegistrar.subscribeTopic(app, "t0", null);
        registered();
        PushRegistrar.setAlias(app, "a1", "cat");
        PushRegistrar.setAccount(app, "u1", null);
        PushRegistrar.subscribeTopic(app, "t1", null);
        await(() -> commands.size() == 3);
        assertEquals(List.of(Set.of("a1"), Set.of("u1"), Set.of("t1")),
                List.of(server.aliases.get("app1"), server.accounts.get("app1"), server.topics.get("app1")));
        assertTrue(commands.containsAll(List.of("alias a1 null cat true", "set-account 0 null [u1]", "topic 0 null t1")));
        // Four requests: the register and the three commands.
        assertEquals(4, server.requests.size());

        // Repeating the same three inside their window answers the callback locally: three more
        // results but no new request.
        PushRegistrar.setAlias(app, "a1", "cat");
        PushRegistrar.setAccount(app, "u1", null);
        PushRegistrar.subscribeTopic(app, "t1", null);
        assertEquals(6, commands.size());
        // Backdating account_u1 by two hours takes it out of the window, so the next setAccount is
        // sent again as the fifth request.
        app.getSharedPreferences("mipush_extra", 0).edit().putLong("account_u1", System.currentTimeMillis() - 7200000).commit();
        PushRegistrar.setAccount(app, "u1", null);
        await(() -> commands.size() == 7);
        assertEquals(5, server.requests.size());

        // unset: one never set stays local, a set one is dropped; a refused one keeps its time
        PushRegistrar.sendAliasOrAccountCommand(app, MiPushCommand.COMMAND_UNSET_ALIAS.value, "zz", null);
        PushRegistrar.sendAliasOrAccountCommand(app, MiPushCommand.COMMAND_UNSET_ALIAS.value, "a1", null);
        // ghost gets a local time without ever being set on the server.
        PushRegistrar.saveAliasTime(app, "ghost");
        PushRegistrar.sendAliasOrAccountCommand(app, MiPushCommand.COMMAND_UNSET_ALIAS.value, "ghost", null);
        await(() -> commands.size() == 9);
        assertEquals(List.of("alias a1 null null true", "alias ghost not set null false"), commands.subList(7, 9));
        assertEquals(List.of("ghost"), PushRegistrar.getAliasList(app));
        // Two of the three unsets reached the server, a1 and ghost; zz stayed local.
        assertEquals(7, server.requests.size());
        assertTrue(received(CommandRequest.class).stream().noneMatch(c -> c.params.contains("a0") || c.params.contains("zz")));
    }

    @Test
    public void switchesIntervalResumeStateAndTokenReachTheService() throws Exception {
        registered();
        // Each switch is sent as a notification of its own type.
        PushRegistrar.disablePush(app);
        PushRegistrar.enablePush(app);
        PushRegistrar.updateTopicState(app, "t1", "on");
        PushRegistrar.uploadFcmToken(app);
        await(() -> notificationTypes().containsAll(List.of("disable_push", "enable_push", "update_state", "upload_fcm_token")));
        assertEquals("on", server.notifications.get(notificationTypes().indexOf("update_state")).getExtra().get("t1"));
        assertEquals("synced", SyncStateStore.getInstance(app).getState(TokenKey.ENABLE_PUSH));
        // With the push interval set to 60, resetting the register interval makes the keep-alive
        // interval four times the value read here.
        PushRegistrar.setPushInterval(app, 60);
        long oneMinute = KeepAliveManager.getInstance(app).interval();
        PushRegistrar.resetRegisterInterval(app);
        assertEquals(4 * oneMinute, KeepAliveManager.getInstance(app).interval());
        while (shadowOf(app).getNextStartedService() != null) {
            // started at register
        }
        // With earlier service starts drained, the next queued start comes from resumePushService.
        PushRegistrar.resumePushService(app);
        assertEquals(XMPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(PushRegistrar.isPushConnected(app));
    }

    @Test
    public void clickReportsCarryTheAppIdAndTheMeta() throws Exception {
        PushMetaInfo meta = new PushMetaInfo().setId("m1");
        meta.setMessageTsIsSet(true);
        // The click before registering is never sent. Of the four reports, only the m1 click and
        // one bar click, whose target user is app9, reach the server.
        PushRegistrar.reportNotificationClick(app, "m0", meta, "");
        registered();
        PushRegistrar.reportNotificationClick(app, "m1", meta, "");
        PushRegistrar.reportBarClick(app, "m2", meta, "7", "");
        PushRegistrar.reportBarClick(app, "m2", meta, "7", "app9");
        await(() -> server.notifications.size() == 2);
        PushActionNotification click = server.notifications.get(0);
        PushActionNotification bar = server.notifications.get(1);
        PushMetaInfo sent = new PushMetaInfo();
        // The click's binary extra is the meta serialized with BasicProtocol, decoded here to
        // check its id.
        new ThriftDeserializer(new BasicProtocol.Factory()).deserialize(sent, click.getBinaryExtra());
        assertEquals("bar:click m1 app1 m1", click.type + " " + click.getId() + " " + click.getAppId() + " " + sent.id);
        assertEquals("m2 app9 7", bar.getId() + " " + bar.getTarget().userId + " " + bar.getExtra().get("notification_id"));
    }

    @Test
    public void topicListLeavesOutTheAllTopic() {
        // Topics are stored under topic_ keys. The **ALL** key is left out of the list.
        app.getSharedPreferences("mipush_extra", 0).edit().putLong("topic_t", 2).putLong("topic_**ALL**", 3).commit();
        assertEquals(List.of("t"), PushRegistrar.getTopicList(app));
    }
}
