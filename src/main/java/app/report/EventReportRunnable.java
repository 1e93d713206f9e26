/*
 * Runs the given EventUploadTask directly; ReportManager posts it with JobScheduler.postDelayed
 * when the last event upload is older than the interval.
 */
package app.report;

import app.push2.EventUploadTask;

class EventReportRunnable implements Runnable {
    final ReportManager rm;
    final EventUploadTask eventReport;

    EventReportRunnable(ReportManager rm, EventUploadTask eventReport) {
        this.rm = rm;
        this.eventReport = eventReport;
    }

    @Override
    public void run() {
        this.eventReport.run();
    }
}
