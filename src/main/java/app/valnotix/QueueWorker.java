/*
 * Loops waiting on the reporter's queue, with the wait growing from 100 to 1000 to 10000 ms, and
 * posts a retry tick to the stats handler on each pass until noticeDone is set.
 */
package app.valnotix;

import java.util.concurrent.TimeUnit;

class QueueWorker implements Runnable {

  final EventReporter owner;

  QueueWorker(EventReporter owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    int pollInterval = 100;
    int iteration = 0;
    while (true) {
      try {
        owner.queue.poll(pollInterval, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
      }

      // Skipped on the first pass and from pass 35 on; setting noticeScheduled makes canSendStats
      // return false while it stays set.
      if (!owner.finished && owner.canSendStats() && iteration < 35 && iteration > 0) {
        AppRuntime.getInstance().setNoticeScheduled(true);
        owner.scheduleDelayedCheck();
      }

      // noticeDone is the only way out of the loop.
      if (AppRuntime.getInstance().isNoticeDone()) {
        owner.finished = true;
        break;
      }

      owner.handler.scheduleRetry();
      pollInterval = Math.min(pollInterval * 10, 10000);
      iteration++;
    }
  }
}
