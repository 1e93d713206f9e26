/*
 * Queue entry that posts a FailureRunnable only when the finished task neither succeeded nor was
 * canceled, meaning it holds an exception, and only while a listener is set.
 */
package tasks;

import java.util.concurrent.Executor;

final class FailureHandler
    implements
        CompletionHandler<Object> {
  private final Executor executor;
  private final Object lock = new Object();

  private FailureListener listener;

  public FailureHandler(
      Executor executor,
      FailureListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public final void handle(Task task) {
    // Handlers run only after completion, so this leaves exactly the failed case.
    if (task.isSuccessful() || task.isCanceled()) {
      return;
    }

    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }

    executor.execute(new FailureRunnable(this, task));
  }

  static FailureListener getListener(FailureHandler handler) {
    return handler.listener;
  }

  static Object getLock(FailureHandler handler) {
    return handler.lock;
  }

}
