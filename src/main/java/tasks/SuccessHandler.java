/*
 * Queue entry that posts a SuccessRunnable only when the task completed without cancellation or
 * exception and a listener is set. The runnable then reads the result on the executor's thread.
 */
package tasks;

import java.util.concurrent.Executor;

final class SuccessHandler<T>
    implements
        CompletionHandler<T> {

  private final Executor executor;
  private SuccessListener<T> listener;
  private final Object lock = new Object();


  public SuccessHandler(
      Executor executor,
      SuccessListener<T> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void handle(Task task) {
    // Incomplete, failed and canceled tasks are skipped, so the later getResult cannot throw.
    if (!task.isSuccessful()) {
      return;
    }

    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }

    executor.execute(new SuccessRunnable<T>(this, task));
  }

  static <T> SuccessListener<T> getListener(SuccessHandler<T> handler) {
    return handler.listener;
  }

  static Object getLock(SuccessHandler<?> handler) {
    return handler.lock;
  }

}
