/*
 * Queued by ReportManager.submitPerf on its single-thread executor, so enqueuePerf runs there in
 * submission order.
 */
package app.report;

import app.stats2.PerfReport;

class PerfSubmitTask implements Runnable {
    final ReportManager rm;
    final PerfReport perfEvent;

    PerfSubmitTask(ReportManager rm, PerfReport perfEvent) {
        this.rm = rm;
        this.perfEvent = perfEvent;
    }

    @Override
    public void run() {
        this.rm.enqueuePerf(this.perfEvent);
    }
}
