/*
 * Passes the task's result to the success listener on the executor's thread while holding the
 * handler's lock, after checking that the listener is still set.
 */
package tasks;

final class SuccessRunnable<T> implements Runnable {
  final
  SuccessHandler<T> handler;
  final Task<T> task;
  @Override public final void run() {
    synchronized (SuccessHandler.getLock(handler)) {
      SuccessHandler<T> holder = handler;
      if (SuccessHandler.getListener(holder) != null) {
        SuccessHandler.getListener(holder).onSuccess(task.getResult());
      }
    }
  }

  SuccessRunnable(SuccessHandler<T> handler, Task<T> task) {
    this.handler = handler;
    this.task = task;
  }
}
