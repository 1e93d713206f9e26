package app.push2;

import android.content.Context;

import app.report.ReportManager;

/**
 * The periodic event upload: hands the upload to ReportManager, which runs it on its executor.
 */
public class EventUploadTask extends JobScheduler.Job {
    private final Context context;

    public EventUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ReportManager.getInstance(this.context).uploadEvents();
    }

    @Override
    public String getCode() {
        return "100886";
    }
}
