package app.push2;

import android.content.Context;

/**
 * One run of a database job: its work on its database, then its result handed to the next job.
 */
class DbJobAction implements Runnable {
    private final DbJobManager.DbJob job;
    private final Context context;

    DbJobAction(DbJobManager.DbJob job, Context context) {
        this.job = job;
        this.context = context;
    }

    @Override
    public void run() {
        job.execute(context, job.getDatabase());
        job.runNext(context);
    }
}
