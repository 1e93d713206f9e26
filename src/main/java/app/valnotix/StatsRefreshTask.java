/*
 * Posted to the main thread by EventReporter to show the privacy dialogs.
 */
package app.valnotix;

class StatsRefreshTask implements Runnable {

  final EventReporter owner;

  StatsRefreshTask(EventReporter owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    PrivacyDialogs.show();
  }
}
