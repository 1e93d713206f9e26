package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import app.openinstall.InstallSdk;
import app.valnotix.Lifecycle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;
import standin.AttributionServer;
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
    public void installAttribution() throws Exception {
        // Install attribution against the stand-in server: init, install id, install parameters.
        try (AttributionServer server = new AttributionServer()) {
            System.setProperty(Lifecycle.SERVER_PROPERTY, server.url());
            InstallSdk.init(RuntimeEnvironment.getApplication(), "demokey", null);
            for (int i = 0; i < 200 && InstallSdk.getInstallId() == null; i++) {
                Thread.sleep(50);
            }
            server.setInstallParams(InstallSdk.getInstallId(), "spring-campaign", "{\"invitedBy\":\"u42\"}");
            CountDownLatch done = new CountDownLatch(1);
            InstallSdk.getInstall((data, error) -> {
                System.out.println("install: id=" + InstallSdk.getInstallId() + " data=" + data + " error=" + error);
                done.countDown();
            }, 10);
            done.await(20, TimeUnit.SECONDS);
        }
    }
}
