/*
 * Runs on the executor's thread and hands the task to the completion listener while holding the
 * handler's lock. It skips the call if the listener is null.
 */
package tasks;

final class CompleteRunnable<TResult> implements Runnable {
  final
  CompleteHandler<TResult> handler;
  final Task<TResult> task;
  @Override public final void run() {
    synchronized (CompleteHandler.getLock(handler)) {
      CompleteHandler<TResult> holder = handler;
      if (CompleteHandler.getListener(holder) != null) {
        CompleteHandler.getListener(holder).onComplete(task);
      }
    }
  }

  CompleteRunnable(
      CompleteHandler<TResult> handler,
      Task<TResult> task) {
    this.handler = handler;
    this.task = task;
  }
}
