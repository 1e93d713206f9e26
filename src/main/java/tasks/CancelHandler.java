/*
 * Queue entry that reacts to a task only when it was canceled and a listener is set. It hands a
 * CancelRunnable to the executor, which calls the listener while holding this handler's lock.
 */
package tasks;

import java.util.concurrent.Executor;

final class CancelHandler
    implements
        CompletionHandler<Object> {
  private final Executor executor;
  private final Object lock = new Object();
  private CancelListener listener;


  public CancelHandler(
      Executor executor,
      CancelListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public final void handle(Task task) {
    // Success and failure leave the cancel listener uncalled.
    if (!task.isCanceled()) {
      return;
    }

    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }

    executor.execute(new CancelRunnable(this));
  }

  static CancelListener getListener(CancelHandler handler) {
    return handler.listener;
  }

  static Object getLock(CancelHandler handler) {
    return handler.lock;
  }

}
