/*
 * Writes a log file covering a time window into a ".logcache" folder under the app's external
 * files directory, then queues it for upload on the owning PushService. uploadFile depends on
 * createFile having run first, because it reads the logFile field that createFile sets; when no
 * file was written, nothing is queued but the next task is still scheduled.
 */
package app.push2;

import java.io.File;
import java.util.Date;

class LogCacheTask extends PushService.CacheTask {
    final PushService owner;
    final int logType;
    final Date startTime;
    final Date endTime;
    final String appId;
    final String tag;
    final boolean upload;
    /**
     * Set only by createFile; stays null when the network is unavailable or the folder could not
     * be made.
     */
    File logFile;

    LogCacheTask(final PushService pushService,
	    final int logType, final Date startTime, final Date endTime, final String appId,
	    final String tag, final boolean upload) {
	// CacheTask is an inner class of PushService, so this qualified super call binds pushService
	// as its enclosing instance.
	pushService.super();
	this.owner = pushService;
	this.logType = logType;
	this.startTime = startTime;
	this.endTime = endTime;
	this.appId = appId;
	this.tag = tag;
	this.upload = upload;
    }

    @Override
    public void createFile() {
	if (!NetworkUtils.isAvailable()) {
	    return;
	}
	try {
	    File cacheDirectory = new File(owner.context.getExternalFilesDir(null) + "/.logcache");
	    cacheDirectory.mkdirs();
	    // mkdirs also returns false when the folder already exists, so the outcome is checked with
	    // isDirectory instead.
	    if (cacheDirectory.isDirectory()) {
		LogFileWriter writer = new LogFileWriter();
		writer.setLogType(logType);
		logFile = writer.writeLogFile(owner.context, startTime, endTime, cacheDirectory);
	    }
	} catch (NullPointerException ignored) {
	}
    }

    @Override
    public void uploadFile() {
	if ((logFile != null) && (logFile.exists())) {
	    owner.tasks.add(owner.new UploadTask(appId, tag, logFile, upload));
	}
	// Runs with zero delay whether or not an upload was queued, keeping the service's task chain
	// moving.
	owner.scheduleNext(0L);
    }
}
