/*
 * Covers two billing helpers. The first is the parameter builders, which must refuse an unset
 * token or product type with an exact message. The second is TimeoutTask, which cancels only an
 * unfinished future, logs a warning under BillingClient, and then runs its fallback. Robolectric
 * runs the test so ShadowLog can capture that warning.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

  /**
   * Runs a build that must fail and returns the IllegalArgumentException message for exact
   * comparison.
   */
  private static String refusal(ThrowingRunnable build) {
    return assertThrows(IllegalArgumentException.class, build).getMessage();
  }

  @Test
  public void paramsBuildersRefuseMissingTokenOrType() {
    assertEquals("tok", ConsumeParams.newBuilder().setPurchaseToken("tok").build().getPurchaseToken());
    assertEquals("Purchase token must be set", refusal(() -> AcknowledgeParams.newBuilder().build()));
    assertEquals("Purchase token must be set", refusal(() -> ConsumeParams.newBuilder().build()));
    assertEquals("Product type must be set", refusal(() -> ProductTypeParams.newBuilder().build()));
    assertEquals("Product type must be set", refusal(() -> ProductTypeQueryParams.newBuilder().build()));
  }

  @Test
  public void timeoutTaskCancelsOnlyARunningFutureAndRunsFallback() {
    AtomicInteger fallbacks = new AtomicInteger();
    FutureTask<String> running = new FutureTask<>(() -> "late");
    // A FutureTask that was never run is unfinished, so the timeout cancels it, logs, and calls
    // the fallback once.
    new TimeoutTask(running, fallbacks::incrementAndGet).run();
    assertTrue(running.isCancelled());
    assertEquals("Async task is taking too long, cancel it!", ShadowLog.getLogsForTag("BillingClient").get(0).msg);

    FutureTask<String> done = new FutureTask<>(() -> "done");
    done.run();
    // An already finished future is left alone and the fallback is skipped, so the count stays at
    // one.
    new TimeoutTask(done, fallbacks::incrementAndGet).run();
    assertFalse(done.isCancelled());
    assertEquals(1, fallbacks.get());
  }
}
