/*
 * Tests the Task API. TaskCompletionSource sets a task's single outcome, and listeners and
 * continueWith chains react to it. With the direct executor, callbacks run inside the call that
 * completes the task. Listeners added without an executor run on the main looper and are seen only
 * after idling it. The tests cover delivery of results, what getResult throws for each outcome,
 * refusal of a second outcome, late and throwing listeners, and how continuation errors, null
 * returns, upstream failure and cancellation reach the new task.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskApiTest {
  /**
   * Runs each callback at once on the calling thread, so its effects are visible as soon as the
   * triggering call returns.
   */
  private final Executor direct = Runnable::run;

  @Test
  public void resultReachesListenersAndContinuationChains() {
    TaskCompletionSource<String> source = new TaskCompletionSource<>();
    List<String> seen = new ArrayList<>();
    source.getTask().addOnSuccessListener(direct, seen::add);
    // The continuation returns a Task, and length completes with that task's result: "hello" gives
    // 5.
    Task<Integer> length = source.getTask().continueWith(direct, s -> {
      TaskCompletionSource<Integer> inner = new TaskCompletionSource<>();
      inner.setResult(s.length());
      return inner.getTask();
    });
    List<Thread> completedOn = new ArrayList<>();
    length.addOnCompleteListener(t -> completedOn.add(Thread.currentThread()));

    source.setResult("hello");
    assertEquals(List.of("hello"), seen);
    assertEquals(Integer.valueOf(5), length.getResult());
    // The listener without an executor has not run yet; it waits on the main looper.
    assertTrue(completedOn.isEmpty());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(Looper.getMainLooper().getThread()), completedOn);
  }

  @Test
  public void getResultThrowsByOutcome() {
    TaskImpl<String> pending = new TaskImpl<>();
    // A task with no outcome yet throws IllegalStateException from getResult.
    assertThrows(IllegalStateException.class, pending::getResult);

    TaskImpl<String> canceled = new TaskImpl<>();
    assertTrue(canceled.trySetCanceled());
    assertThrows(CancellationException.class, canceled::getResult);

    TaskCompletionSource<String> failed = new TaskCompletionSource<>();
    Exception cause = new Exception("boom");
    failed.setException(cause);
    // The failure comes out wrapped in a TaskException whose cause is the original exception.
    assertSame(cause, assertThrows(TaskException.class, failed.getTask()::getResult).getCause());

    TaskCompletionSource<String> nullResult = new TaskCompletionSource<>();
    // A null result still counts as success.
    nullResult.setResult(null);
    assertTrue(nullResult.getTask().isSuccessful());
    assertNull(nullResult.getTask().getResult());
  }

  @Test
  public void secondOutcomeIsRefusedAndLateListenersFire() {
    TaskCompletionSource<String> source = new TaskCompletionSource<>();
    source.setResult("first");
    // The set methods throw on a second outcome, while the try methods below return false.
    assertThrows(IllegalStateException.class, () -> source.setResult("second"));
    assertThrows(IllegalStateException.class, () -> source.setException(new Exception()));
    assertFalse(source.trySetResult("second"));
    assertFalse(source.trySetException(new Exception()));

    List<String> late = new ArrayList<>();
    // Listeners added after completion fire at once with the stored outcome.
    source.getTask().addOnSuccessListener(direct, late::add);
    source.getTask().addOnCompleteListener(direct, t -> late.add("complete"));
    assertEquals(List.of("first", "complete"), late);
  }

  @Test
  public void aThrowingListenerLeavesTheOthersToRun() {
    TaskCompletionSource<String> source = new TaskCompletionSource<>();
    List<String> seen = new ArrayList<>();
    source.getTask().addOnSuccessListener(direct, s -> {
      throw new IllegalStateException("listener");
    });
    source.getTask().addOnSuccessListener(direct, seen::add);
    // setResult rethrows the first listener's exception, yet the second listener still ran and the
    // result stays "x".
    assertThrows(IllegalStateException.class, () -> source.setResult("x"));
    assertEquals(List.of("x"), seen);
    source.getTask().addOnCompleteListener(direct, t -> seen.add("late"));
    assertEquals(List.of("x", "late"), seen);
  }

  @Test
  public void continuationFailuresFailTheNewTask() {
    TaskCompletionSource<String> source = new TaskCompletionSource<>();
    Exception thrown = new Exception("in continuation");
    Task<String> throwing = source.getTask().continueWith(direct, s -> {
      throw thrown;
    });
    // A continuation returning null fails its task with the message "Continuation returned null".
    Task<String> returnsNull = source.getTask().continueWith(direct, s -> null);
    source.setResult("x");
    assertSame(thrown, throwing.getException());
    assertEquals("Continuation returned null", returnsNull.getException().getMessage());

    TaskCompletionSource<String> failing = new TaskCompletionSource<>();
    // When the source fails, the continued task fails with the same exception object.
    Task<String> afterFailure = failing.getTask().continueWith(direct, s -> failing.getTask());
    List<Exception> failures = new ArrayList<>();
    afterFailure.addOnFailureListener(direct, failures::add);
    Exception upstream = new Exception("upstream");
    failing.setException(upstream);
    assertEquals(List.of(upstream), failures);

    TaskImpl<String> canceled = new TaskImpl<>();
    // Canceling the source cancels the continued task and fires its cancel listener.
    Task<String> afterCancel = canceled.continueWith(direct, s -> canceled);
    List<String> cancels = new ArrayList<>();
    afterCancel.addOnCanceledListener(direct, () -> cancels.add("canceled"));
    canceled.trySetCanceled();
    assertTrue(afterCancel.isCanceled());
    assertEquals(List.of("canceled"), cancels);
  }
}
