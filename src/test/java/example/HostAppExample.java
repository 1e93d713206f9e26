package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import basetypes.Unit;
import coroutine.context.ContextBuildersKt;
import coroutine.context.CoroutineScope;
import coroutine.context.CoroutineStart;
import coroutine.context.Job;
import coroutine.context.JobHelpersKt;
import coroutinecore.CoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
}
