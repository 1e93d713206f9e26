package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import app.openinstall.InstallSdk;
import app.push.ResultTasksTest;
import app.push2.ConnectionConfiguration;
import app.valnotix.AttributionClient;
import com.xiaomi.mipush.sdk.PushRegistrar;
import com.xiaomi.push.service.XMPushService;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import push.client.PushClientManager;
import push.client.RegisterTest;
import pushserver.PushServer;
import standin.AttributionServer;
import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.TaskExecutors;

/**
 * Plays the host app under Robolectric: calls a few of the library's entry points against the
 * stand-ins in stubs/ and prints what they return. Run alone with: mvn -B test -Dtest=HostAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tasks() {
        // A result set on a source, chained into a new Task on the main thread.
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Task<Integer> length = source.getTask().continueWith(TaskExecutors.mainThreadExecutor, s -> {
            TaskCompletionSource<Integer> inner = new TaskCompletionSource<>();
            inner.setResult(s.length());
            return inner.getTask();
        });
        source.setResult("hello, host");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("tasks: result=" + source.getTask().getResult() + " continued=" + length.getResult());
    }

    @Test
    public void pushRegistrar() throws Exception {
        // registerApp goes through XMPushService (bound in the app's process) to the push server,
        // which gives a reg id; then an alias and a topic for it.
        try (PushServer server = new PushServer()) {
            System.setProperty(ConnectionConfiguration.SERVER_PROPERTY, server.address());
            XMPushService service = Robolectric.buildService(XMPushService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XMPushService.class),
                    service.onBind(new Intent()));
            PushRegistrar.registerApp(app, "1000001", "app-token-1");
            RegisterTest.await(() -> PushRegistrar.getPushToken(app) != null);
            PushRegistrar.setAlias(app, "alias-1", null);
            PushRegistrar.subscribeTopic(app, "news", null);
            RegisterTest.await(() -> !server.aliases.isEmpty() && !server.topics.isEmpty());
            System.out.println("push registrar: reg id " + PushRegistrar.getPushToken(app) + " connected="
                    + PushRegistrar.isPushConnected(app) + "; server: " + server.aliases + " " + server.topics);
        } finally {
            System.clearProperty(ConnectionConfiguration.SERVER_PROPERTY);
        }
    }

    @Test
    public void pushClientRegister() throws Exception {
        // The app declares its push app id and key, then registers with the push app over its IPC
        // service; the bind reply reaches the app's receiver with the token the push app issued.
        List<String> calls = new ArrayList<>();
        RegisterTest.hostApp(app, 1260, true, ResultTasksTest.recorder(app, calls));
        List<Integer> results = new CopyOnWriteArrayList<>();
        PushClientManager.getInstance().register(results::add);
        RegisterTest.await(() -> !calls.isEmpty());
        System.out.println("push client register: result=" + results + " listener=" + calls
                + " token=" + PushClientManager.getInstance().getToken());
    }

    @Test
    public void installAttribution() throws Exception {
        // init gets an install id from the attribution server; the install parameters follow.
        try (AttributionServer server = new AttributionServer()) {
            System.setProperty(AttributionClient.SERVER_PROPERTY, server.url());
            InstallSdk.init(app, "demokey", null);
            RegisterTest.await(() -> InstallSdk.getInstallId() != null);
            server.setInstallParams(InstallSdk.getInstallId(), "spring-campaign", "{\"invitedBy\":\"u42\"}");
            List<String> install = new CopyOnWriteArrayList<>();
            InstallSdk.getInstall((data, error) -> install.add("data=" + data + " error=" + error), 10);
            RegisterTest.await(() -> !install.isEmpty());
            System.out.println("install: id=" + InstallSdk.getInstallId() + " " + install.get(0));
        } finally {
            System.clearProperty(AttributionClient.SERVER_PROPERTY);
        }
    }
}
