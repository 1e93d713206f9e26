/*
 * Runs a callable and completes the given task with its return value or with the thrown exception.
 * A throwable that is not an Exception is wrapped in RuntimeException first.
 */
package tasks;

import java.util.concurrent.Callable;

final class CallRunnable
  implements Runnable {
  final TaskImpl<?> task;
  final Callable<?> callable;

  @Override public final void run() {
    try {
      task.setResult(callable.call());
    }
    catch (Exception e) {
      task.setException(e);
    }
    catch (Throwable t) {
      task.setException(new RuntimeException(t));
    }
  }

  CallRunnable(TaskImpl<?> task, Callable<?> callable) {
    this.task = task;
    this.callable = callable;
  }
}
