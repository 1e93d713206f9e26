package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import api.internal.LifecycleFragment;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
    public void lifecycleCallbacks() {
        // Client layer: a tagged callback follows its activity through LifecycleFragment.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        LifecycleFragment.getFragment(activity.get()).addCallback("example", new LifecycleCallback() {
            @Override public void onStop() { System.out.println("lifecycle: callback stopped"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        activity.pause().stop();
    }
}
