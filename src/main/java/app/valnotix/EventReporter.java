package app.valnotix;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 统计单元
 */
public class EventReporter {

    final EventStatsHandler handler;
    /**
     * QueueWorker polls this with a timeout and ignores the result, using it as a timed wait.
     */
    final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue(1);
    /**
     * Set by QueueWorker once noticeDone is seen; after that the delayed check is no longer scheduled.
     */
    boolean finished = false;
    private final Object lock = new Object();
    private final Application application;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Initializes the event reporter subsystem with the provided initialization manager.
     *
     * @param initializer the initialization manager used to synchronize startup and configuration
     */
    public EventReporter(AppInitializer initializer) {
        application = (Application) AppRuntime.getInstance().getAppContext();
        HandlerThread workerThread = new HandlerThread("EventsHandler");
        workerThread.setUncaughtExceptionHandler(new ThreadExceptionLogger(this));
        workerThread.start();
        // start() must come before getLooper(), which waits for the looper to exist; all cache and
        // send work then runs on this thread.
        handler = new EventStatsHandler(workerThread.getLooper(), initializer);
    }

    private boolean isValidEventName(String eventName) {
        // Comma (44) and semicolon (59) are the field and record separators EventCache writes, so
        // a name holding either would break the cache file.
        return !TextUtils.isEmpty(eventName) && eventName.indexOf(44) < 0 && eventName.indexOf(59) < 0;
    }

    boolean canSendStats() {
        // True only with a blocking config, noticeDone clear, an activity present and noticeScheduled
        // not yet set.
        final PolicyConfig config = AppRuntime.getInstance().getPolicy();
        // 需要在可阻断的情况下才进行
        if (config != null && config.isBlocking() && !AppRuntime.getInstance().isNoticeDone() && AppRuntime.getInstance().getActivity() != null) {
            return !AppRuntime.getInstance().isNoticeScheduled();
        } else {
            return false;
        }
    }

    void scheduleDelayedCheck() {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        // Posted to the main looper one second later because StatsRefreshTask shows a dialog.
        uiHandler.postDelayed(new StatsRefreshTask(this), 1000);
    }

    /**
     * Sends a registration event marked for immediate sending.
     */
    public void flushNow() {
        TrackEvent event = TrackEvent.forRegister();
        // Marked reported so the handler sends at once instead of waiting for the report period.
        event.setReported(true);
        handler.sendEvent(event);
    }

    /**
     * Registers activity lifecycle callbacks to track when the app goes to background.
     * <p>
     * This enables automatic session duration tracking when the user backgrounds the app.
     */
    public void registerLifecycleCallbacks() {
        synchronized (lock) {
            // Lock plus null check make this idempotent; repeat calls never register a second
            // SessionTimer.
            if (lifecycleCallbacks != null) return;
            else {
                lifecycleCallbacks = new SessionTimer(this);
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    }

    /**
     * Records the duration of a session by sending a duration event.
     * <p>
     * Only tracks durations of 1 second or longer to filter out very short sessions.
     *
     * @param duration the session duration in seconds
     */
    public void reportSessionDuration(long duration) {
        // SessionTimer truncates to whole seconds, so anything under 1 s arrives as 0 and is
        // dropped.
        if (duration >= 1) {
            TrackEvent event = TrackEvent.forDuration(duration);
            event.setReported(true);
            handler.sendEvent(event);
        }
    }

    /**
     * Records a custom event with the specified name, duration, and properties.
     * <p>
     * Validates the event name and property count before sending to the handler.
     *
     * @param eventName the name of the event to record
     * @param duration  duration value for the event
     * @param extra     optional key-value properties to attach to the event
     */
    public void recordEvent(String eventName, long duration, Map<String, String> extra) {
        if (!this.isValidEventName(eventName)) {
            if (Logger.enabled) Logger.warn(LogMessages.event_name_invalid.getText(), eventName);
        } else if (extra != null && extra.size() > 10) {
            if (Logger.enabled) Logger.error(LogMessages.event_extra_larger.getText());
        } else {
            // Not marked reported, so named events wait for the period or a full cache.
            TrackEvent event = TrackEvent.forNamed(eventName, duration, extra);
            handler.sendEvent(event);
        }
    }

    public void startWorker() {
        // Each call starts another polling thread.
        Thread workerThread = new Thread(new QueueWorker(this));
        workerThread.setName("el");
        workerThread.start();
    }
}
