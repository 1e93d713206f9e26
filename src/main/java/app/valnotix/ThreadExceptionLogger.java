/*
 * Logs uncaught exceptions from the stats handler thread with the thread's name when logging is
 * enabled; nothing else is done with them.
 */
package app.valnotix;

class ThreadExceptionLogger implements Thread.UncaughtExceptionHandler {

  final EventReporter owner;

  ThreadExceptionLogger(EventReporter owner) {
    this.owner = owner;
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    if (Logger.enabled) {
      Logger.error("Thread " + t.getName() + " threw exception", e);
    }
  }
}
