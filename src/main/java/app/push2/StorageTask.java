package app.push2;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Collects the size of the app's storage partition as a Storage item: "total,free" in bytes. It
 * collects at most once a period, also when StatsManager schedules it anew on the next start.
 */
class StorageTask extends JobScheduler.Job {
    private final Context context;
    /** Seconds. */
    private final int period;

    StorageTask(Context context, int period) {
        this.context = context;
        this.period = period;
    }

    @Override
    public void run() {
        SharedPreferences prefs = context.getSharedPreferences(UploadManager.PREFS_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (Math.abs(now - prefs.getLong("storage_time", 0)) < period * 1000L) {
            return;
        }
        prefs.edit().putLong("storage_time", now).apply();
        File dir = context.getFilesDir();
        UploadManager.collect(context, new DataCollectionItem().setCollectionType(CollectionType.Storage)
                .setCollectedAt(now).setContent(dir.getTotalSpace() + "," + dir.getFreeSpace()));
    }

    @Override
    public String getCode() {
        return "10050";
    }
}
