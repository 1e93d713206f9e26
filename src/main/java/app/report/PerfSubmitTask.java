package app.report;

import app.stats2.PerfReport;

class PerfSubmitTask implements Runnable {
    final ReportManager rm;
    final PerfReport perfEvent;

    /**
     * Carries one perf report to the executor thread, where enqueuePerf runs.
     */
    PerfSubmitTask(ReportManager rm, PerfReport be) {
        this.rm = rm;
        this.perfEvent = be;
    }

    @Override
    public void run() {
        this.rm.enqueuePerf(this.perfEvent);
    }
}
