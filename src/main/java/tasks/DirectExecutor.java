package tasks;

import java.util.concurrent.Executor;

/** Runs the runnable on the calling thread. */
final class DirectExecutor implements Executor {

  /**
   * Runs synchronously on the caller, so exceptions from the runnable reach the caller.
   */
  @Override public final void execute(Runnable runnable) {
    runnable.run();
  }

}
