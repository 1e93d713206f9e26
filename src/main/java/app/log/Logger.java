/*
 * Provides static, process-wide logging. Each public entry point checks a numeric level against
 * the current threshold, adds the calling thread id and an optional category, and forwards the
 * text to a replaceable LogWriter sink. The default sink sends every accepted message to the
 * platform log at verbose priority, under a tag built from the process id. init reads two switches
 * that decide whether the fallback methods write to the sink, write a direct platform warning, or
 * do both. A pair of synchronized methods measures elapsed time between startTimer and endTimer,
 * and is active only when the threshold is 0 or 1.
 */
package app.log;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.push2.ConnectionUtil;

public abstract class Logger {
    /**
     * Returned by startTimer when timing is off. Generated ids start at 2 (incrementAndGet on 1),
     * so -1 never matches a stored timer.
     */
    private static final Integer INVALID_ID = -1;
    private static Context appContext = null;
    /**
     * Threshold: a call passes when its level is at least this value. The default 2 lets debug (2)
     * and error (4) calls through but drops verbose (0) and info or trace (1) calls.
     */
    private static int logLevel = 2;
    /**
     * Current sink, swapped by setLogWriter; every accepted message and all timer output go here.
     */
    private static LogWriter logger;
    /**
     * startTimes and timerNames share the same timer ids and are added to and removed from
     * together under the class lock.
     */
    private static final HashMap<Integer, Long> startTimes;
    private static String tag;
    private static final HashMap<Integer, String> timerNames;
    private static AtomicInteger idGenerator = new AtomicInteger(1);
    /**
     * Set only by init and never cleared; they choose the routes taken by the two WithFallback
     * methods.
     */
    private static boolean useClientLog = false;
    private static boolean useLocalLog = false;

    static {
        // Must run before DefaultLogger is created, because its constructor copies this tag; in
        // the reverse order the default sink would log under a null tag.
        tag = "XMPush-" + android.os.Process.myPid();
        logger = new DefaultLogger();
        startTimes = new HashMap<>();
        timerNames = new HashMap<>();
    }

    /**
     * Core filter behind every level-specific helper; messages below the threshold are not sent to
     * the sink.
     */
    public static void log(int level, String msg) {
        if (level >= logLevel) {
            logger.logMessage(msg);
        } else if (isDebugEnabled()) {
            Log.d("MyLog", "-->log(" + level + "): " + msg);
        }
    }

    private static String tidPrefix() {
        return "[Tid:" + Thread.currentThread().getId() + "] ";
    }

    private static String withTidPrefix(String msg) {
        return tidPrefix() + msg;
    }

    /**
     * Builds "[Tid:<id>] [<category>] " and then appends each object with no separator; null or
     * empty objs leave just the prefix. Example: thread 12, category "net" and objs ("a", 1) give
     * "[Tid:12] [net] a1".
     */
    private static String formatMessage(String category, Object... objs) {
        StringBuilder builder = new StringBuilder();
        builder.append("[Tid:").append(Thread.currentThread().getId()).append("] ");
        builder.append("[").append(category).append("] ");
        if (objs != null && objs.length > 0) {
            for (Object obj : objs) {
                builder.append(obj);
            }
        }
        return builder.toString();
    }

    /**
     * Public, and the only formatter without a thread id; for example ("net", "up") gives "[net]
     * up".
     */
    public static String formatTagged(String category, String msg) {
        return "[" + category + "] " + msg;
    }

    private static String formatTaggedWithTid(String category, String msg) {
        return tidPrefix() + formatTagged(category, msg);
    }

    /**
     * Same as formatMessage without the category bracket; used by errorFormat.
     */
    private static String formatWithTid(Object... objs) {
        StringBuilder builder = new StringBuilder();
        builder.append("[Tid:").append(Thread.currentThread().getId()).append("] ");
        if (objs != null && objs.length > 0) {
            for (Object obj : objs) {
                builder.append(obj);
            }
        }
        return builder.toString();
    }

    public static void setLogLevel(int level) {
        if (level < 0 || level > 5) {
            log(2, "set log level as " + level);
        }
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    /**
     * Synchronized together with endTimer because both change the two shared HashMaps. It logs
     * "<description> starts" and returns a new id; when the threshold is above 1, nothing is
     * recorded and -1 comes back.
     */
    public static synchronized Integer startTimer(String description) {
        if (logLevel > 1) {
            return INVALID_ID;
        }
        Integer id = Integer.valueOf(idGenerator.incrementAndGet());
        startTimes.put(id, Long.valueOf(System.currentTimeMillis()));
        timerNames.put(id, description);
        logger.logMessage(description + " starts");
        return id;
    }

    /**
     * Ids that are unknown, already ended or -1 are ignored, so a second endTimer on the same id
     * logs nothing. Example: a timer started at 1000 ms and ended at 1250 ms logs "<description>
     * ends in 250 ms". If the threshold rose above 1 in between, the entry stays in both maps.
     */
    public static synchronized void endTimer(Integer id) {
        if (logLevel <= 1 && startTimes.containsKey(id)) {
            long start = startTimes.remove(id).longValue();
            String description = timerNames.remove(id);
            logger.logMessage(description + " ends in " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    public static void logWithError(int level, String msg, Throwable tr) {
        if (level >= logLevel) {
            logger.logThrowable(msg, tr);
        } else if (isDebugEnabled()) {
            Log.w("MyLog", "-->log(" + level + "): " + msg, tr);
        }
    }

    /**
     * Passes an empty message along with the throwable.
     */
    public static void logThrowable(int level, Throwable tr) {
        if (level >= logLevel) {
            logger.logThrowable("", tr);
        } else if (isDebugEnabled()) {
            Log.w("MyLog", "-->log(" + level + "): ", tr);
        }
    }

    /**
     * Until this runs, both switches are false, so the fallback methods write to the sink and the
     * platform warning. A later call can switch either flag on but never off.
     */
    public static void init(Context context) {
        appContext = context;
        if (ConnectionUtil.isClientLogEnabled(context)) {
            useClientLog = true;
        }
        if (ConnectionUtil.isLocalLogEnabled()) {
            useLocalLog = true;
        }
    }

    /**
     * The wrappers below each fix a level (0 verbose, 1 info or trace, 2 debug, 4 error), add the
     * thread prefix and call log or logWithError.
     */
    public static void verbose(String message) {
        if (isLoggable(0)) {
            log(0, withTidPrefix(message));
        }
    }

    public static void debug(String message) {
        if (isLoggable(2)) {
            log(2, withTidPrefix(message));
        }
    }

    /**
     * With the client switch on, only debugWithTag runs. Otherwise a warning is always written to
     * the platform log under tag, whatever logLevel is, and debugWithTag also runs unless the
     * local switch is on. Example: client off and local on gives only the warning.
     */
    public static void infoWithFallback(String category, String msg) {
        if (useClientLog) {
            debugWithTag(category, msg);
            return;
        }
        Log.w(tag, formatTaggedWithTid(category, msg));
        if (!useLocalLog) {
            debugWithTag(category, msg);
        }
    }

    public static void debugWithTag(String category, String msg) {
        if (isLoggable(2)) {
            log(2, formatTaggedWithTid(category, msg));
        }
    }

    public static void infoWithTag(String category, String msg) {
        if (isLoggable(1)) {
            log(1, formatTaggedWithTid(category, msg));
        }
    }

    public static void errorWithThrowable(String message, Throwable tr) {
        if (isLoggable(4)) {
            logWithError(4, withTidPrefix(message), tr);
        }
    }

    public static void errorLog(String message) {
        if (isLoggable(4)) {
            log(4, withTidPrefix(message));
        }
    }

    /**
     * The objects are joined only after the level check, so dropped calls skip the string
     * building.
     */
    public static void infoFormat(String category, Object... objs) {
        if (isLoggable(1)) {
            log(1, formatMessage(category, objs));
        }
    }
    public static void traceDebug(String message) {
        if (isLoggable(1)) {
            log(1, withTidPrefix(message));
        }
    }

    public static void debugFormat(String category, Object... objs) {
        if (isLoggable(2)) {
            log(2, formatMessage(category, objs));
        }
    }

    /**
     * Same routing as infoWithFallback without a category; debug adds the thread prefix itself.
     */
    public static void debugWithFallback(String message) {
        if (useClientLog) {
            debug(message);
            return;
        }
        Log.w(tag, withTidPrefix(message));
        if (!useLocalLog) {
            debug(message);
        }
    }

    public static void errorFormat(Object... message) {
        if (isLoggable(4)) {
            log(4, formatWithTid(message));
        }
    }

    /**
     * Replaces the previous sink for every later accepted message, including timer output.
     */
    public static void setLogWriter(LogWriter writer) {
        logger = writer;
    }

    public static void error(Throwable tr) {
        if (isLoggable(4)) {
            logThrowable(4, tr);
        }
    }

    // Extra logcat output for messages below the log level is switched off.
    private static boolean isDebugEnabled() {
        return false;
    }

    /**
     * Guard used before formatting so that filtered calls build no strings; with isDebugEnabled
     * returning false it equals level >= logLevel.
     */
    private static boolean isLoggable(int level) {
        return level >= logLevel || isDebugEnabled();
    }

    /**
     * The caller's level is not passed on: both methods write at verbose priority.
     */
    static class DefaultLogger implements LogWriter {
        private String tag;

        public DefaultLogger() {
            // Copies the static tag once, at construction.
            this.tag = Logger.tag;
        }

        @Override
        public void logThrowable(String msg, Throwable tr) {
            Log.v(this.tag, msg, tr);
        }

        @Override
        public void logMessage(String msg) {
            Log.v(this.tag, msg);
        }
    }
}
