/*
 * Reports a move to background only while the owner is both resumed and paused, and clears resumed
 * so it fires once.
 */
package app.valnotix;

class PendingFlushTask implements Runnable {

  final ForegroundCallbacks owner;

  PendingFlushTask(ForegroundCallbacks owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.resumed && owner.paused) {
      owner.resumed = false;
      owner.onBackground();
    }
  }
}
