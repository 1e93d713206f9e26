/*
 * Executor that posts each runnable to a handler on the main looper. The runnable therefore runs
 * later on the main thread rather than inline in the caller.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import handler.MainLooperHandler;

/** Posts runnables to the main thread. */
final class
MainThreadExecutor
    implements Executor {
  private final Handler mainHandler;

  public MainThreadExecutor() {
    this.mainHandler = new MainLooperHandler(Looper.getMainLooper());
  }

  @Override public final void execute(Runnable runnable) {
    mainHandler.post(runnable);
  }
}
