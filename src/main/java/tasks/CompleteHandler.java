/*
 * Queue entry that, unlike the success, failure and cancel handlers, fires for a task in any
 * finished state. If a listener is set, it posts a CompleteRunnable carrying the task to the
 * executor.
 */
package tasks;

import java.util.concurrent.Executor;

final class CompleteHandler<TResult>
    implements
        CompletionHandler<TResult> {
  private final Executor executor;
  private final Object lock = new Object();
  private CompleteListener<TResult> listener;


  public CompleteHandler(
      Executor executor,
      CompleteListener<TResult> listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void handle(Task task) {
    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }

    // The task travels with the runnable so the listener receives the task itself.
    executor.execute(new CompleteRunnable<TResult>(this, task));
  }

  static <TResult> CompleteListener<TResult> getListener(CompleteHandler<TResult> handler) {
    return handler.listener;
  }

  static Object getLock(CompleteHandler<?> handler) {
    return handler.lock;
  }

}
