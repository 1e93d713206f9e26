package app.push2;

import android.content.Context;

import app.report.ReportManager;

/**
 * The periodic perf upload: hands the upload to ReportManager, which runs it on its executor.
 */
public class PerfUploadTask extends JobScheduler.Job {
    private final Context context;

    public PerfUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ReportManager.getInstance(this.context).uploadPerf();
    }

    @Override
    public String getCode() {
        return "100887";
    }
}
