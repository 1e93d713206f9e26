/*
 * Exercises the coroutine helper facades with plain Java lambdas. It covers withContext creating
 * child jobs under a parent Job, the cancel helpers, and coroutineScope returning a value directly
 * or the suspended marker. It also checks that launch, startWithReceiver and intercept route
 * resumption through a context's executor. Recorder collects every resume value or exception so
 * the tests can assert what arrived and in what order. Executors are a single-thread pool, a
 * direct Runnable::run, or a list that holds Runnables until the test runs them by hand.
 */
package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import basetypes.Unit;
import coroutine.builders.CoroutineBuildersKt;
import coroutine.context.ContextBuildersKt;
import coroutine.context.CoroutineScope;
import coroutine.context.CoroutineStart;
import coroutine.context.Job;
import coroutine.context.JobHelpersKt;
import coroutinecore.Continuation;
import coroutinecore.CoroutineContext;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class CoroutineFacadesTest {
  /** Records what it is resumed with. */
  static class Recorder implements Continuation<Object> {
    /**
     * Values and exceptions land in one list in arrival order, so index 1 can hold an exception
     * recorded after a value at index 0.
     */
    final List<Object> results = new ArrayList<>();
    final CoroutineContext context;

    Recorder(CoroutineContext context) {
      this.context = context;
    }

    @Override public void resume(Object value) {
      results.add(value);
    }

    @Override public void resumeWithException(Throwable e) {
      results.add(e);
    }

    @Override public CoroutineContext getContext() {
      return context;
    }
  }

  @Test
  public void withContextStartsChildJobAndCancelHelpers() throws Exception {
    // A single worker plus the two latches pins the block mid-run: started proves it is executing,
    // and release lets it finish only after the cancel.
    ExecutorService pool = Executors.newSingleThreadExecutor();
    Job root = new Job(null);
    CoroutineScope scope = new CoroutineScope(new CoroutineContext(root, pool));
    CountDownLatch started = new CountDownLatch(1);
    CountDownLatch release = new CountDownLatch(1);
    List<Boolean> activeAtEnd = new ArrayList<>();
    Job job = ContextBuildersKt.withContext(scope, CoroutineContext.EMPTY, CoroutineStart.DEFAULT, (s, c) -> {
      started.countDown();
      release.await();
      activeAtEnd.add(s.getCoroutineContext().getJob().isActive());
      return Unit.INSTANCE;
    });
    assertTrue(started.await(5, TimeUnit.SECONDS));
    // While the block waits on release, the new job is the root's only child.
    assertEquals(List.of(job), root.getChildren());
    // cancelChildren cancels the child but leaves the root active; the running block then sees its
    // own job inactive, and once it finishes the child is gone from the root.
    JobHelpersKt.cancelChildren(root);
    assertTrue(root.isActive() && job.isCancelled());
    release.countDown();
    // Shutdown plus awaitTermination waits for the block to finish before activeAtEnd and the
    // children list are read.
    pool.shutdown();
    assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
    assertEquals(List.of(false), activeAtEnd);
    assertTrue(root.getChildren().isEmpty());

    CoroutineContext direct = new CoroutineContext(null, Runnable::run);
    List<String> ran = new ArrayList<>();
    // LAZY does not run the block at creation; the job stays active until start runs it, and only
    // the first start returns true.
    Job lazy = ContextBuildersKt.withContext(scope, direct, CoroutineStart.LAZY, (s, c) -> ran.add("lazy"));
    assertTrue(ran.isEmpty() && lazy.isActive());
    // With mask 1 | 2 and null context and start, the block still runs at once on the scope's
    // direct executor, before the lazy one, and the job ends neither active nor cancelled.
    Job masked = ContextBuildersKt.withContext(new CoroutineScope(direct), null, null, (s, c) -> ran.add("masked"), 1 | 2, null);
    assertTrue(lazy.start() && !lazy.start());
    assertEquals(List.of("masked", "lazy"), ran);
    assertFalse(masked.isActive() || masked.isCancelled());

    Job parent = new Job(null);
    Job child = new Job(parent);
    // Disposing the handle detaches child from parent, so parent lists no children; the
    // one-argument form returns null for parent, which was made with no parent of its own.
    JobHelpersKt.getChildHandle(child, 0, null).dispose();
    assertTrue(parent.getChildren().isEmpty());
    assertNull(JobHelpersKt.getChildHandle(parent));
    Job kept = new Job(parent);
    // kept, still attached, ends cancelled, while child, detached above, stays active.
    JobHelpersKt.cancelJob(new CoroutineContext(parent, null), new CancellationException("stop"));
    assertTrue(kept.isCancelled() && child.isActive());
    // EMPTY makes cancelScope throw IllegalStateException, while a context carrying a Job gets
    // that job cancelled.
    assertThrows(IllegalStateException.class, () -> JobHelpersKt.cancelScope(CoroutineContext.EMPTY));
    Job scoped = new Job(null);
    JobHelpersKt.cancelScope(new CoroutineContext(scoped, null));
    assertTrue(scoped.isCancelled());
  }

  @Test
  public void coroutineScopeGivesResultNowOrLater() {
    Job parent = new Job(null);
    CoroutineContext context = new CoroutineContext(parent, null);
    Recorder recorder = new Recorder(context);
    // A block that returns a value rather than the suspended marker hands it straight back: the
    // recorder is not resumed and no child stays under parent.
    assertEquals("now", ContextBuildersKt.coroutineScope(context, (s, c) -> "now", recorder));
    assertTrue(recorder.results.isEmpty() && parent.getChildren().isEmpty());

    List<Continuation> pending = new ArrayList<>();
    // Returning the suspended marker leaves one child job under parent until the captured
    // continuation is resumed; that resume reaches the recorder and removes the child.
    Object suspended = ContextBuildersKt.coroutineScope(context, (s, c) -> {
      pending.add(c);
      return CoroutineBuildersKt.getCoroutineSuspended();
    }, recorder);
    assertSame(CoroutineBuildersKt.getCoroutineSuspended(), suspended);
    assertEquals(1, parent.getChildren().size());
    pending.get(0).resume("later");
    assertEquals(List.of("later"), recorder.results);
    assertTrue(parent.getChildren().isEmpty());

    IllegalStateException boom = new IllegalStateException("boom");
    // A thrown exception is not rethrown: coroutineScope returns the suspended marker, delivers
    // the exception to the recorder and leaves parent active.
    assertSame(suspended, ContextBuildersKt.coroutineScope(context, (s, c) -> {
      throw boom;
    }, recorder));
    assertSame(boom, recorder.results.get(1));
    assertTrue(parent.isActive());
  }

  @Test
  public void launchStartsBlockThroughDispatcher() {
    List<Runnable> queued = new ArrayList<>();
    Recorder onQueue = new Recorder(new CoroutineContext(null, queued::add));
    // launch only queues a Runnable on the context's executor, so 42 reaches the recorder when
    // that Runnable runs; resuming the finished continuation again throws.
    Continuation coroutine = CoroutineBuildersKt.launch(c -> 42, onQueue);
    assertTrue(onQueue.results.isEmpty());
    queued.remove(0).run();
    assertEquals(List.of(42), onQueue.results);
    assertThrows(IllegalStateException.class, () -> coroutine.resume(Unit.INSTANCE));

    Recorder direct = new Recorder(CoroutineContext.EMPTY);
    // startWithReceiver runs on the caller's thread; a block returning the suspended marker
    // resumes nothing, so only "hi!" is recorded.
    CoroutineBuildersKt.startWithReceiver((r, c) -> r + "!", "hi", direct);
    CoroutineBuildersKt.startWithReceiver((r, c) -> CoroutineBuildersKt.getCoroutineSuspended(), "x", direct);
    assertEquals(List.of("hi!"), direct.results);
    // For an EMPTY context intercept returns the same continuation; with the queuing executor,
    // resume is only queued until the Runnable runs.
    assertSame(direct, CoroutineBuildersKt.intercept(direct));
    Continuation intercepted = CoroutineBuildersKt.intercept(onQueue);
    intercepted.resume("via queue");
    assertFalse(onQueue.results.contains("via queue"));
    queued.remove(0).run();
    assertEquals("via queue", onQueue.results.get(1));
  }
}
