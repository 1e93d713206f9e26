/*
 * Uncaught-exception handler for pool threads; when logging is enabled it writes one error line
 * naming the thread, and it does not rethrow.
 */
package app.valnotix;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    final PoolThreadFactory owner;

    CrashHandler(PoolThreadFactory owner) {
        this.owner = owner;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (Logger.enabled) {
            Logger.error("Thread " + thread.getName() + " threw exception", ex);
        }
    }
}
