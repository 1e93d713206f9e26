package app.push2;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.log.Logger;

/**
 * Caches the app's logs in files and uploads them to the log server, one task at a time on the
 * TaskRunner pool (not the push service itself). A log request first writes the log file
 * (LogCacheTask), which then queues its upload (UploadTask).
 */
public class PushService {
    final Context context;
    final Queue<CacheTask> tasks = new ConcurrentLinkedQueue<>();
    private final String uploadUrl;
    private boolean running;

    /**
     * @param uploadUrl the log server's upload URL
     */
    public PushService(Context context, String uploadUrl) {
        this.context = context;
        this.uploadUrl = uploadUrl;
    }

    /**
     * Writes the logs of the given type from the span between from and to into a file in
     * <external files dir>/.logcache and, when upload is set, sends it for appId under tag.
     */
    public synchronized void uploadLog(int logType, Date from, Date to, String appId, String tag, boolean upload) {
        tasks.add(new LogCacheTask(this, logType, from, to, appId, tag, upload));
        if (!running) {
            scheduleNext(0L);
        }
    }

    /**
     * Runs the next queued task after delayMs; with none left the service is idle.
     */
    synchronized void scheduleNext(long delayMs) {
        CacheTask task = tasks.poll();
        running = task != null;
        if (running) {
            TaskRunner.schedule(task, delayMs);
        }
    }

    /**
     * A task that makes or sends a file, then hands on to the next task.
     */
    abstract class CacheTask extends ExecutorPool.Task {
        public abstract void createFile();

        public abstract void uploadFile();

        @Override
        public void run() {
            createFile();
            uploadFile();
        }
    }

    /**
     * Sends a log file as the multipart part "file", with the app id and tag as headers, and
     * deletes it once the server took it. A file that is not to be sent, or whose upload failed,
     * stays in the cache.
     */
    class UploadTask extends CacheTask {
        final String appId;
        final String tag;
        final File file;
        final boolean upload;

        UploadTask(String appId, String tag, File file, boolean upload) {
            this.appId = appId;
            this.tag = tag;
            this.file = file;
            this.upload = upload;
        }

        /**
         * The file is made already.
         */
        @Override
        public void createFile() {
        }

        @Override
        public void uploadFile() {
            if (upload) {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-App-Id", appId);
                headers.put("X-Log-Tag", tag);
                try {
                    if (HttpUtils.uploadFile(uploadUrl, headers, file, "file") != null) {
                        file.delete();
                    }
                } catch (IOException e) {
                    Logger.debug("log upload failed: " + e);
                }
            }
            scheduleNext(0L);
        }
    }
}
