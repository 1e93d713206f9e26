/*
 * Scheduled job that, while ReportManager still counts pending perf reports, passes a
 * PerfFlushTask to the manager's executor so the flush runs on that thread.
 */
package app.report;

import app.push2.JobScheduler;

class PerfFlushJob extends JobScheduler.Job {
    final ReportManager rm;

    PerfFlushJob(ReportManager rm) {
        this.rm = rm;
    }

    @Override
    public void run() {
        if (this.rm.getPendingPerfCount() > 0) {
            this.rm.executor.execute(new PerfFlushTask(this));
        }

    }

    @Override
    public String getCode() {
        // ReportManager.enqueuePerf cancels by this same code after an immediate flush.
        return "100889";
    }
}
