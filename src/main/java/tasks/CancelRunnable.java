/*
 * Calls the handler's cancel listener on the executor's thread, holding the handler's lock and
 * checking again that the listener is set.
 */
package tasks;

final class CancelRunnable implements Runnable {
  final
  CancelHandler handler;
  @Override public final void run() {
    synchronized (CancelHandler.getLock(handler)) {
      CancelHandler holder = handler;
      if (CancelHandler.getListener(holder) != null) {
        CancelHandler.getListener(holder).onCanceled();
      }
    }
  }

  CancelRunnable(CancelHandler handler) {
    this.handler = handler;
  }
}
