package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.push2.HttpResponse;
import app.push2.HttpUtils;
import localserver.LocalHttpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.TaskExecutors;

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
    public void pushHttpClient() throws Exception {
        // Push client foundation: a POST through HttpUtils to the local HTTP server stand-in.
        try (LocalHttpServer server = new LocalHttpServer()) {
            HttpResponse response = HttpUtils.request(RuntimeEnvironment.getApplication(), server.url("/hello"), "POST", null, "hi");
            System.out.println("push2: status=" + response.statusCode + " echoed=" + response.body.trim().replace('\n', '|'));
        }
    }
}
