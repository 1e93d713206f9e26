/*
 * Scheduled job that, while ReportManager still counts pending events, passes an EventFlushTask to
 * the manager's executor so the flush runs on that thread.
 */
package app.report;

import app.push2.JobScheduler;

class EventFlushJob extends JobScheduler.Job {
    final ReportManager rm;

    EventFlushJob(ReportManager rm) {
        this.rm = rm;
    }

    @Override
    public void run() {
        if (this.rm.getPendingEventCount() > 0) {
            this.rm.executor.execute(new EventFlushTask(this));
        }

    }

    @Override
    public String getCode() {
        // ReportManager.enqueueEvent cancels by this same code after an immediate flush.
        return "100888";
    }
}
