/*
 * Lets a thread block until a task reports success, failure or cancellation. Whichever callback
 * runs first releases the single-count latch and unblocks every waiter.
 */
package tasks;

import java.util.concurrent.CountDownLatch;

final class AwaitListener<T> implements TaskListener<T> {
  private final CountDownLatch latch = new CountDownLatch(1);

  AwaitListener(TaskSupport support) {
  }

  public final void await() throws InterruptedException {
    latch.await();
  }

  @Override
  public final void onCanceled() {
    latch.countDown();
  }

  @Override
  public final void onFailure(Exception e) {
    latch.countDown();
  }

  @Override
  public final void onSuccess(T result) {
    latch.countDown();
  }
}
