/*
 * Checks the database file at the given path against DbConfig.maxDbSize and, when the file is
 * larger, queues a chain of jobs on DbJobManager: a delete, then a count, then a query created
 * with the context, the path and 1000.
 */
package app.push2;

import android.content.Context;

import app.log.Logger;

import java.lang.ref.WeakReference;

public class DbCleanTask implements Runnable {
    private String path;
    private WeakReference<Context> contextRef;

    public DbCleanTask(String path, WeakReference<Context> contextRef) {
        this.path = path;
        this.contextRef = contextRef;
    }

    @Override
    public void run() {
        if (contextRef == null) return;

        Context context = contextRef.get();
        if (context == null) return;

        if (FileUtils.getFileSize(path) > DbConfig.maxDbSize) {
            DbJobManager.DbJob deleteJob = MessageDeleteJob.createDeleteJob(path);
            DbJobManager.DbJob countJob = MessageCountJob.createCountJob(path);

            deleteJob.setNextJob(countJob);
            countJob.setNextJob(MessageQueryJob.create(context, path, 1000));

            // Only the delete job is queued here; the count and query jobs follow through the next
            // links set above.
            DbJobManager.getInstance(context).enqueue(deleteJob);
        } else {
            Logger.verbose("=====> do not need clean db");
        }
    }
}
