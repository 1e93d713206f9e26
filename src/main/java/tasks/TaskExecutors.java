package tasks;

import java.util.concurrent.Executor;

/** Executors used to run Task callbacks. */
public final class TaskExecutors {

  public static final Executor mainThreadExecutor = new MainThreadExecutor();
  /**
   * Runs callbacks synchronously on whichever thread completes the task.
   */
  static final Executor directExecutor = new DirectExecutor();

}
