/*
 * Posted by PerfFlushJob; calls ReportManager.flushPerf on the executor thread.
 */
package app.report;

class PerfFlushTask implements Runnable {
    final PerfFlushJob job;

    PerfFlushTask(PerfFlushJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        this.job.rm.flushPerf();
    }
}
