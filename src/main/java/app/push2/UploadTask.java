package app.push2;

import android.content.Context;

/**
 * Sends what the stats collected: UploadJobTask uploads it, then DeleteTimeTask drops it from the
 * store. Nothing is scheduled when nothing was collected.
 */
class UploadTask extends JobScheduler.Job {
    private final Context context;

    UploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        UploadManager manager = new UploadManager(context);
        if (manager.payload == null) {
            return;
        }
        JobScheduler jobScheduler = JobScheduler.getInstance(context);
        jobScheduler.schedule(new UploadJobTask(manager));
        jobScheduler.schedule(new DeleteTimeTask(manager));
    }

    @Override
    public String getCode() {
        return "10051";
    }
}
