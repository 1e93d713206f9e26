/*
 * Runs the given PerfUploadTask directly; ReportManager posts it through JobScheduler.postDelayed
 * when the last perf upload is overdue.
 */
package app.report;

import app.push2.PerfUploadTask;

class PerfReportRunnable implements Runnable {
    final ReportManager rm;
    final PerfUploadTask perfReport;

    PerfReportRunnable(ReportManager rm, PerfUploadTask perfReport) {
        this.rm = rm;
        this.perfReport = perfReport;
    }

    @Override
    public void run() {
        this.perfReport.run();
    }
}
