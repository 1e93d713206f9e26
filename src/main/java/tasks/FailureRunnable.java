/*
 * Delivers the task's exception to the failure listener under the handler's lock. FailureHandler
 * posts this runnable only for failed tasks, so the exception is expected to be non-null here.
 */
package tasks;

import util.Preconditions;

final class FailureRunnable implements Runnable {
  final
  FailureHandler handler;
  final Task<?> task;
  @Override public final void run() {
    synchronized (FailureHandler.getLock(handler)) {
      FailureHandler holder = handler;
      if (FailureHandler.getListener(holder) != null) {
        FailureHandler.getListener(holder).onFailure(
            Preconditions.requireNonNull(task.getException()));
      }
    }
  }

  FailureRunnable(
      FailureHandler handler,
      Task<?> task) {
    this.handler = handler;
    this.task = task;
  }
}
