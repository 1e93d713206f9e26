package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import api.internal.LifecycleFragment;
import app.push2.HttpResponse;
import app.push2.HttpUtils;
import app.tasks.PushClient;
import app.tasks.ResultCallback;
import app.tasks.ServiceUtils;
import basetypes.Unit;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import coroutine.context.ContextBuildersKt;
import coroutine.context.CoroutineScope;
import coroutine.context.CoroutineStart;
import coroutine.context.Job;
import coroutine.context.JobHelpersKt;
import coroutinecore.CoroutineContext;
import java.util.ArrayList;
import java.util.List;
import localserver.LocalHttpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;
import push.client.PushClientManager;
import push.client.PushClientManagerTest;
import pushservice.VendorPushService;
import sequence.Sequence;
import sequence.SequencesKt;
import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.TaskExecutors;
import text.StringsKt;

/**
 * Plays the host app under Robolectric and prints what the library's entry points return.
 * Run alone with: mvn -B test -Dtest=HostAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    @Test
    public void run() {
        // Task API: a result set on a source, chained into a new Task on the main thread.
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
    public void pushToken() {
        // Push client: the app asks the vendor push service (stand-in in stubs/) for its token.
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName(ServiceUtils.PUSH_SERVICE_PACKAGE, "PushService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager())
                .addIntentFilterForService(service, new IntentFilter(ServiceUtils.PUSH_SERVICE_ACTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                ServiceUtils.serviceIntent(), service, new VendorPushService());
        List<String> outcome = new ArrayList<>();
        PushClient.getInstance().init(app, false);
        PushClient.getInstance().getToken(new ResultCallback<String>() {
            public void onSuccess(String token) {
                outcome.add("token=" + token);
            }

            public void onFailure(int errorCode, String errorMsg) {
                outcome.add("error " + errorCode + ": " + errorMsg);
            }
        });
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && outcome.isEmpty(); i++) {
            main.idle();
            main.poll(50);
        }
        System.out.println("push: serviceAvailable=" + PushClient.getInstance().isServiceAvailable()
                + " " + outcome);
    }

    @Test
    public void helpers() throws Exception {
        // Helper facades: a lazy sequence filtered and joined, and a string split with its default mask.
        Sequence powers = SequencesKt.generateSequence(1, x -> (Integer) x < 500 ? (Integer) x * 2 : null);
        Sequence oddPowers = SequencesKt.filterNot(powers, x -> (Integer) x % 3 == 1);
        System.out.println("helpers: " + SequencesKt.joinToString(oddPowers, " ", "[", "]", 4, "...", null, 0, null)
                + " split=" + StringsKt.split("a,b;c", new char[] {',', ';'}, false, 2, 4, null));
    }

    @Test
    public void coroutines() {
        // Coroutine facades: blocks started as child jobs of a scope, then the scope's job cancelled.
        Job root = new Job(null);
        CoroutineScope scope = new CoroutineScope(new CoroutineContext(root, Runnable::run));
        StringBuilder ran = new StringBuilder();
        Job now = ContextBuildersKt.withContext(scope, CoroutineContext.EMPTY, CoroutineStart.DEFAULT, (s, c) -> ran.append("block"));
        Job lazy = ContextBuildersKt.withContext(scope, CoroutineContext.EMPTY, CoroutineStart.LAZY, (s, c) -> Unit.INSTANCE);
        JobHelpersKt.cancelJob(scope.getCoroutineContext(), null);
        System.out.println("coroutines: ran=" + ran + " completed=" + now.isCompleted() + " lazy cancelled=" + lazy.isCancelled()
                + " root active=" + root.isActive());
    }

    @Test
    public void lifecycleCallbacks() {
        // Client layer: a tagged callback follows its activity through LifecycleFragment.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        LifecycleFragment.getFragment(activity.get()).addCallback("example", new LifecycleCallback() {
            @Override public void onStop() { System.out.println("lifecycle: callback stopped"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        activity.pause().stop();
    }

    @Test
    public void pushHttpClient() throws Exception {
        // Push client foundation: a POST through HttpUtils to the local HTTP server stand-in.
        try (LocalHttpServer server = new LocalHttpServer()) {
            HttpResponse response = HttpUtils.request(RuntimeEnvironment.getApplication(), server.url("/hello"), "POST", null, "hi");
            System.out.println("push2: status=" + response.statusCode + " echoed=" + response.body.trim().replace('\n', '|'));
        }
    }

    @Test
    public void pushClientState() {
        // Push client core: initialize against an installed push app, then keep tags.
        Application app = RuntimeEnvironment.getApplication();
        PushClientManagerTest.installPushApp(app, 1230);
        PushClientManager.getInstance().initialize(app);
        PushClientManager.getInstance().setTags(List.of("news"));
        System.out.println("push client: support=" + PushClientManager.getInstance().checkSupport()
                + " tags=" + app.getSharedPreferences(PushClientManagerTest.PREFS, 0).getString("APP_TAGS", null));
    }
}
