/*
 * Posted by EventFlushJob; calls ReportManager.flushEvents on the executor thread.
 */
package app.report;

class EventFlushTask implements Runnable {
    final EventFlushJob job;

    EventFlushTask(EventFlushJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        this.job.rm.flushEvents();
    }
}
