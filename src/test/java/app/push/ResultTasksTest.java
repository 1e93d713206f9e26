/*
 * Feeds PushClientManager.handleIntent the intents a host receiver would pass, and checks the
 * shared-preference state it keeps and the listener calls it makes. Each test starts a fresh
 * manager with a fake push app installed. handle() then waits for the task executor and the main
 * looper, so the work is done before anything is checked. Types 1, 2, 9 and 10 edit tags, alias or
 * token and 8 only reports, while the other types are events that reach the listener, the
 * notification manager or the log.
 */
package app.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static push.client.CommandsTest.intent;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import push.callback.CommandListener;
import push.client.PushClientManager;
import push.client.PushClientManagerTest;
import push.client.TaskExecutor;
import push.model.NotifyMessage;
import push.model.PushMessage;
import pushapp.PushAppService;

/** Results (types 1, 2, 8, 9, 10) and events as the host app's receiver hands them to handleIntent. */
@RunWith(RobolectricTestRunner.class)
public class ResultTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(PushClientManagerTest.PREFS, 0);
    private final List<String> calls = new ArrayList<>();
    private final CommandListener recorder = recorder(app, calls);
    private PushAppService pushApp;

    /** A listener that records each call on the main thread: name, then the arguments after the context. */
    public static CommandListener recorder(Application app, List<String> calls) {
        // A dynamic proxy records every CommandListener method without naming each one. It asserts
        // the main thread and the app context, and reduces messages to their content or title.
        return (CommandListener) Proxy.newProxyInstance(ResultTasksTest.class.getClassLoader(),
                new Class<?>[] {CommandListener.class}, (proxy, method, args) -> {
                    assertSame(Looper.getMainLooper(), Looper.myLooper());
                    assertSame(app, args[0]);
                    calls.add(method.getName() + Arrays.stream(args).skip(1)
                            .map(a -> a instanceof PushMessage ? ((PushMessage) a).getContent()
                                    : a instanceof NotifyMessage ? ((NotifyMessage) a).getTitle() : a)
                            .collect(Collectors.toList()));
                    // Returning null suits the listener's methods as called here.
                    return null;
                });
    }

    @Before
    public void initialize() throws Exception {
        PushClientManagerTest.newManager();
        pushApp = PushClientManagerTest.installPushApp(app, 1230);
        PushClientManager.getInstance().initialize(app);
    }

    private void handle(Intent intent) throws Exception {
        PushClientManager.getInstance().handleIntent(intent, recorder);
        // A no-op task queued behind the work handleIntent submitted; waiting for it, then idling
        // the main looper, lets the listener calls land.
        FutureTask<?> done = new FutureTask<>(() -> null);
        TaskExecutor.execute(done);
        done.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultsUpdateTheLocalStateAndReachTheListener() throws Exception {
        // "junk" has neither the tag/ nor the ali/ prefix, so two tags are stored. tag/c is
        // reported as failed, and of the two aliases reported, x is stored.
        handle(intent(1, "req_id", "r1", "status_msg_code", 0,
                "content", new String[] {"tag/a", "tag/b", "ali/x", "ali/y", "junk"},
                "error_msg", new String[] {"tag/c"}));
        assertEquals(2, new JSONObject(prefs.getString("APP_TAGS", null)).length());
        assertEquals("x", prefs.getString("APP_ALIAS", null));
        // Deleting tag a and alias x leaves only tag b and no alias.
        handle(intent(2, "req_id", "r2", "content", new String[] {"tag/a", "ali/x"}));
        assertEquals("[\"b\"]", new JSONObject(prefs.getString("APP_TAGS", null)).names().toString());
        assertFalse(prefs.contains("APP_ALIAS"));
        // A result without a request id, here status 5, produces no listener call.
        handle(intent(1, "status_msg_code", 5));
        handle(intent(8, "req_id", "r8", "tags_list", new String[] {"a"}));
        // A bind answering a request keeps no token; an unrequested one does.
        handle(intent(10, "req_id", "5", "client_token", "t5"));
        assertFalse(prefs.contains("APP_TOKEN"));
        handle(intent(10, "status_msg_code", 2, "client_token", "t0"));
        assertEquals("t0", prefs.getString("APP_TOKEN", null));
        // Type 9 clears every stored preference.
        handle(intent(9));
        assertEquals(0, prefs.getAll().size());
        // The listener receives the status code, the succeeded and failed lists, and the request
        // id.
        assertEquals(List.of("onSetTags[0, [a, b], [c], r1]", "onSetAlias[0, [x, y], [], r1]",
                "onDelTags[0, [a], [], r2]", "onDelAlias[0, [x], [], r2]", "onListTags[0, [a], r8]",
                "onBind[0, t5, 5]", "onBind[2, t0, null]"), calls);
    }

    @Test
    public void eventsReachTheAppOrTheSystemOnceTheirSecurityContentMatches() throws Exception {
        String pkg = app.getPackageName();
        String message = "{\"content\":\"hi\"}";
        // The fake push app signs the message, so it reaches the listener as onMessage[hi].
        handle(pushApp.compose(pkg, 3, "msg_v1", message, 7L));
        // Content signed for another text is dropped.
        handle(pushApp.compose(pkg, 3, "msg_v1", "{\"content\":\"forged\"}", 8L)
                .putExtra("OnVerifyCallBackCommand.EXTRA_SECURITY_CONTENT", pushApp.sign(message)));
        // Type 4 posts a notification under the given id, 21, with the title from the JSON.
        handle(pushApp.compose(pkg, 4, "notification_v1", "{\"title\":\"T\",\"content\":\"C\"}", 21L));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals("T", shadowOf(notifications).getNotification(21).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Type 20 removes notification 21 and reports onUndoMessage[21].
        handle(pushApp.compose(pkg, 20, "undo_msg_v1", 21L, -1L));
        assertNull(shadowOf(notifications).getNotification(21));
        handle(intent(5, "notification_v1", "{\"title\":\"T\"}", "notify_id", 21L));
        handle(intent(6, "req_id", "p", "status_msg_code", 3));
        // A server log line is written under the PushService tag at the requested WARN level, not
        // passed to the listener.
        handle(intent(7, "content", "line", "log_level", Log.WARN, "is_server_log", true));
        handle(intent(11, "req_id", "u"));
        handle(intent(12, "OnChangePushStatus.EXTRA_REQ_SERVICE_STATUS", 0));
        // The dispatch area is reported as onDispatchConfig with 1 and the given 2.
        handle(intent(2016, "key_dispatch_area", 2));
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("PushService").get(0).type);
        assertEquals(List.of("onMessage[hi]", "onUndoMessage[21]", "onNotificationClicked[T]", "onPublish[3, p]",
                "onUnBind[0, u]", "onPushStatusChanged[0, -1]", "onDispatchConfig[1, 2]"), calls);
    }
}
