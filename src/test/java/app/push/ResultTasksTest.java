package app.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static push.client.CommandsTest.intent;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.FutureTask;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import push.callback.CommandListener;
import push.client.DefaultCommandFactory;
import push.client.PushClientManager;
import push.client.PushClientManagerTest;
import push.client.TaskExecutor;

/** Result types 1, 2, 8, 9, 10 as handleIntent runs them; the task is made here (no TaskFactory yet). */
@RunWith(RobolectricTestRunner.class)
public class ResultTasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(PushClientManagerTest.PREFS, 0);
    private final DefaultCommandFactory factory = new DefaultCommandFactory();
    private final List<String> calls = new ArrayList<>();
    private final CommandListener recorder = (CommandListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {CommandListener.class}, (proxy, method, args) -> {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                assertSame(app, args[0]);
                calls.add(method.getName() + Arrays.asList(args).subList(1, args.length));
                return null;
            });

    @Before
    public void initialize() throws Exception {
        PushClientManagerTest.newManager();
        PushClientManager.getInstance().initialize(app);
    }

    private void run(CallbackTask task) throws Exception {
        task.setListener(recorder);
        TaskExecutor.execute(task);
        FutureTask<?> done = new FutureTask<>(() -> null);
        TaskExecutor.execute(done);
        done.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultsUpdateTheLocalStateAndReachTheListener() throws Exception {
        run(new SetTagAliasTask(factory.createCommand(intent(1, "req_id", "r1", "status_msg_code", 0,
                "content", new String[] {"tag/a", "tag/b", "ali/x", "ali/y", "junk"},
                "error_msg", new String[] {"tag/c"}))));
        assertEquals(2, new JSONObject(prefs.getString("APP_TAGS", null)).length());
        assertEquals("x", prefs.getString("APP_ALIAS", null));
        run(new DelTagsAliasTask(factory.createCommand(intent(2, "req_id", "r2",
                "content", new String[] {"tag/a", "ali/x"}))));
        assertEquals("[\"b\"]", new JSONObject(prefs.getString("APP_TAGS", null)).names().toString());
        assertFalse(prefs.contains("APP_ALIAS"));
        run(new SetTagAliasTask(factory.createCommand(intent(1, "status_msg_code", 5))));
        run(new ListTagsTask(factory.createCommand(intent(8, "req_id", "r8", "tags_list", new String[] {"a"}))));
        // A bind answering a request keeps no token; an unrequested one does.
        run(new AliasTask(factory.createCommand(intent(10, "req_id", "5", "client_token", "t5"))));
        assertFalse(prefs.contains("APP_TOKEN"));
        run(new AliasTask(factory.createCommand(intent(10, "status_msg_code", 2, "client_token", "t0"))));
        assertEquals("t0", prefs.getString("APP_TOKEN", null));
        run(new ClearPushTask(factory.createCommand(intent(9))));
        assertEquals(0, prefs.getAll().size());
        assertEquals(List.of("onSetTags[0, [a, b], [c], r1]", "onSetAlias[0, [x, y], [], r1]",
                "onDelTags[0, [a], [], r2]", "onDelAlias[0, [x], [], r2]", "onListTags[0, [a], r8]",
                "onBind[0, t5, 5]", "onBind[2, t0, null]"), calls);
    }
}
