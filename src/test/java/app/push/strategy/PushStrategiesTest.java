/*
 * Runs the alias, tags, switch and notification-cancel strategies against a local PushApiServer
 * and reads their results from broadcasts whose EXTRA_METHOD names the kind of result. Before each
 * test, start registers device "dev1" straight through PushApi, so every test has a valid push id
 * from the same server. The run helper calls process, waits for the single-thread executor and
 * then idles the main looper. That order matters because the strategies read their fields on the
 * executor and report back afterwards. Child types select the operation, and server.routes() shows
 * which operations reached the server and which were answered from stored state.
 */
package app.push.strategy;

import static com.meizu.cloud.pushsdk.platform.PlatformMessageSender.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import config.StrategyConfig;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.stream.Collectors;
import network.ApiResponse;
import network.PushApi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pushapi.PushApiServer;
import util.PushIdStore;

/** Alias, tags, switches and notification cancelling through the push API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushStrategiesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
    private PushApiServer server;
    private StrategyConfig config;
    /**
     * Taken from the registration reply in start; "dev1" is the device id sent to the server.
     */
    private String pushId;

    @Before
    public void start() throws Exception {
        server = new PushApiServer(3600);
        server.addApp("app1", "key1");
        config = new StrategyConfig(server.baseUrl());
        pushId = new RegisterStatus(new PushApi(config).register("app1", "key1", "dev1").getResult()).getPushId();
    }

    @After
    public void stop() {
        server.close();
        exec.shutdownNow();
    }

    /** Runs the strategy to its end: it reads its fields on the executor. */
    private void run(BasePushStrategy strategy) throws Exception {
        strategy.process();
        exec.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches on EXTRA_METHOD as well as on this package, so results of different kinds can be
     * counted apart.
     */
    private List<Intent> sent(String method) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> method.equals(i.getStringExtra(EXTRA_METHOD)) && app.getPackageName().equals(i.getPackage()))
                .collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private <T> T last(String method) {
        List<Intent> all = sent(method);
        return (T) all.get(all.size() - 1).getSerializableExtra(EXTRA_STATUS);
    }

    @Test
    public void aliasSubscribedKeptLocallyCheckedAndUnsubscribed() throws Exception {
        // The push id starts as null, so the first run must be refused before any request is made.
        AliasStrategy alias = new AliasStrategy(app, "app1", "key1", null, config, exec);
        alias.setChildType(0);
        alias.setStrategyParams("a");
        run(alias);
        assertEquals("pushId not empty", this.<SubAliasStatus>last(METHOD_SUB_ALIAS_STATUS).getMessage());
        alias.setPushId(pushId);
        run(alias);
        SubAliasStatus status = last(METHOD_SUB_ALIAS_STATUS);
        assertEquals("200", status.getCode());
        assertEquals("a", status.getAlias());
        assertEquals("a", server.device(pushId).alias);
        // Routes counted after the first subscribe; the repeat subscribe and the check (child type
        // 2) that follow must not add any, because both are answered from the stored alias.
        int calls = server.routes().size();
        run(alias);
        alias.setChildType(2);
        run(alias);
        assertEquals("a", this.<SubAliasStatus>last(METHOD_SUB_ALIAS_STATUS).getAlias());
        assertEquals(calls, server.routes().size());

        // Child type 1 unsubscribes, which empties the alias both on the server and in
        // PushIdStore.
        alias.setChildType(1);
        run(alias);
        assertEquals("", server.device(pushId).alias);
        assertEquals("", PushIdStore.getAlias(app, null));
    }

    @Test
    public void tagsSubscribedUnsubscribedAndChecked() throws Exception {
        TagsStrategy tags = new TagsStrategy(app, "app1", "key1", pushId, config, exec);
        tags.setChildType(0);
        // "sport, news" is split on the comma and trimmed; the tags come back sorted, as ["news",
        // "sport"].
        tags.setStrategyParams("sport, news");
        run(tags);
        assertEquals(List.of("news", "sport"), this.<SubTagsStatus>last(METHOD_SUB_TAGS_STATUS).getTags());
        tags.setChildType(1);
        tags.setStrategyParams("news");
        run(tags);
        // Child type 3 checks, showing that only "sport" is left after "news" was unsubscribed;
        // child type 2 then unsubscribes all tags, leaving an empty list.
        tags.setChildType(3);
        run(tags);
        assertEquals(List.of("sport"), this.<SubTagsStatus>last(METHOD_SUB_TAGS_STATUS).getTags());
        tags.setChildType(2);
        run(tags);
        assertEquals(List.of(), this.<SubTagsStatus>last(METHOD_SUB_TAGS_STATUS).getTags());

        // Unknown child type 9 broadcasts nothing, so only the four runs with types 0, 1, 3 and 2
        // have reported.
        tags.setChildType(9);
        run(tags);
        assertEquals(4, sent(METHOD_SUB_TAGS_STATUS).size());
        // An id the server does not know gets a 404, and its reason phrase comes through as the
        // message.
        tags.setPushId("unknown");
        tags.setChildType(3);
        run(tags);
        SubTagsStatus refused = last(METHOD_SUB_TAGS_STATUS);
        assertEquals("404", refused.getCode());
        assertEquals("Not Found", refused.getMessage());
    }

    @Test
    public void switchesSetKeptLocallyAndChecked() throws Exception {
        SwitchStrategy switches = new SwitchStrategy(app, config, exec, true);
        switches.setAppId("app1");
        switches.setAppKey("key1");
        switches.setPushId(pushId);
        // Type 3 sets both switches at once; the change broadcasts list type 0 and then type 1 for
        // each run, which gives 0, 1, 0, 1 over the two runs.
        switches.setSwitchType(3);
        switches.setSwitchEnabled(false);
        run(switches);
        // The second identical run adds no request: the routes end up as register, a single
        // switchAll, and the checkPush from type 2.
        run(switches);
        PushSwitchStatus status = last(METHOD_PUSH_STATUS);
        assertEquals("200", status.getCode());
        assertFalse(status.isSwitchNotificationMessage() || status.isSwitchThroughMessage());
        assertFalse(server.device(pushId).notificationSwitch || server.device(pushId).throughSwitch);
        assertFalse(PushIdStore.getNotificationSwitch(app, null) || PushIdStore.getThroughSwitch(app, null));
        assertEquals(List.of(0, 1, 0, 1), sent(METHOD_SWITCH_CHANGE).stream()
                .map(i -> i.getIntExtra(EXTRA_SWITCH_TYPE, -1)).collect(Collectors.toList()));

        switches.setSwitchType(2);
        run(switches);
        assertFalse(this.<PushSwitchStatus>last(METHOD_PUSH_STATUS).isSwitchThroughMessage());
        assertEquals(List.of("register", "switchAll", "checkPush"), server.routes());
    }

    @Test
    public void switchReplyCodeOtherThan200ReachesTheAppAndKeepsTheLocalSwitch() throws Exception {
        SwitchStrategy switches = new SwitchStrategy(app, "app1", "key1", pushId, config, exec);
        // Replaces the field-held PushApi so the switch call returns code 110 with no server
        // involved.
        switches.pushApi = new PushApi(config) {
            @Override
            public ApiResponse<String> switchPush(String appId, String appKey, String pushId, int type, boolean enabled) {
                return ApiResponse.success("{\"code\":\"110\",\"message\":\"busy\",\"switchNotificationMessage\":true}");
            }
        };
        switches.setSwitchEnabled(false);
        run(switches);
        PushSwitchStatus status = last(METHOD_PUSH_STATUS);
        assertEquals("110", status.getCode());
        assertEquals("busy", status.getMessage());
        // The reply carries switchNotificationMessage true, yet the stored switch still reads
        // false, so a code other than 200 is passed to the app but not stored.
        assertFalse(PushIdStore.getNotificationSwitch(app, null));
    }

    @Test
    public void checkSentToThePushServiceKeepsTheStoredSwitches() throws Exception {
        ComponentName service = new ComponentName("com.example.pushservice", "StrategyService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        // With a service matching REMOTE_ACTION, the check goes to that service, and both stored
        // switches still read true.
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(BasePushStrategy.REMOTE_ACTION));
        SwitchStrategy check = new SwitchStrategy(app, "app1", "key1", pushId, config, exec);
        check.setSwitchType(2);
        run(check);
        assertTrue(PushIdStore.getNotificationSwitch(app, null) && PushIdStore.getThroughSwitch(app, null));
    }

    @Test
    public void notificationsCancelledByIdsParamsAndPackage() throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = new Notification.Builder(app, "push")
                .setSmallIcon(android.R.drawable.stat_notify_chat).build();
        // Posts ids 3 to 6, with id 5 under the tag "promo"; the same notification object is
        // reused for each.
        for (int id = 3; id <= 6; id++) {
            manager.notify(id == 5 ? "promo" : null, id, notification);
        }
        NotificationCancelStrategy cancel = new NotificationCancelStrategy(app, exec, false);
        // Child type 1 cancels by the ids given, here id 3.
        cancel.setChildType(1);
        cancel.setNotifyIds(3);
        run(cancel);
        assertEquals(List.of(4, 5, 6), active(manager));
        cancel.setChildType(2);
        // Child type 2 reads a comma list in which "promo" matches the tagged id 5 and "4" matches
        // id 4, leaving only 6; child type 0 then cancels the rest.
        cancel.setParams("promo, 4");
        run(cancel);
        assertEquals(List.of(6), active(manager));
        cancel.setChildType(0);
        run(cancel);
        assertEquals(List.of(), active(manager));
    }

    private static List<Integer> active(NotificationManager manager) {
        // Ids are sorted because the order of active notifications is not fixed.
        return Arrays.stream(manager.getActiveNotifications()).map(n -> n.getId()).sorted().collect(Collectors.toList());
    }
}
