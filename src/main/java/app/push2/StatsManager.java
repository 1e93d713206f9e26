/*
 * Schedules statistics work on a JobScheduler. start registers a StatsListener, and
 * runPeriodicTasks stays idle for two days after the first time it is called. After that grace
 * period, each run queues an immediate upload, optionally a periodic storage task, the Wi-Fi
 * callback and activity lifecycle tracking, and then a delayed upload. Switches and frequencies
 * come from OnlineConfig, falling back to the defaults written in the calls.
 */
package app.push2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.push.service.OnlineConfig;

import app.log.Logger;

public class StatsManager {
    private Context context;
    private static volatile StatsManager instance;

    private Callback callback;

    private StatsManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on a volatile field creates a single instance. The context from the
     * first call is kept and later contexts are ignored.
     */
    public static StatsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager(context);
                }
            }
        }

        return instance;
    }

    final void runPeriodicTasks() {
        JobScheduler jobScheduler = JobScheduler.getInstance(this.context);
        OnlineConfig settingsModel = OnlineConfig.getInstance(this.context);
        long currentTS = System.currentTimeMillis();
        SharedPreferences prefs = this.context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
        // On the very first run nothing is stored yet, so the default equals the current time and
        // it gets saved. Later runs read the saved first-try time.
        long firstTryTS = prefs.getLong("first_try_ts", currentTS);
        if (firstTryTS == currentTS) {
            prefs.edit().putLong("first_try_ts", currentTS).commit();
        }

        // 首次尝试后两天内不执行
        if (Math.abs(currentTS - firstTryTS) < 172800000L) {
            return;
        }

        scheduleUpload(settingsModel, jobScheduler, false);
        if (settingsModel.getBoolean(StatsKey.StorageCollectionSwitch.getKey(), true)) {
            // The frequency read from settings is raised to at least 60, so a configured 30
            // becomes 60 while the default 86400 is kept.
            int periodicTaskDelay = clampFrequency(settingsModel.getInt(StatsKey.StorageCollectionFrequency.getKey(), 86400));
            jobScheduler.schedulePeriodic(new StorageTask(this.context, periodicTaskDelay), periodicTaskDelay, 0);
        }

        if (ConnectionUtil.isWifi(this.context) && this.callback != null) {
            this.callback.run();
        }

        if (settingsModel.getBoolean(StatsKey.ActivityTSSwitch.getKey(), false)) {
            registerLifecycleCallbacks();
        }

        scheduleUpload(settingsModel, jobScheduler, true);
    }

    private boolean registerLifecycleCallbacks() {
        try {
            // A context that is not an Application is swapped for its application context. A
            // failing cast is caught below, logged, and reported as false.
            Application application = this.context instanceof Application ? (Application) this.context : (Application) this.context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(context, String.valueOf(System.currentTimeMillis() / 1000L)));
            return true;
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    private void scheduleUpload(OnlineConfig xmPushAllSettingsModel, JobScheduler jobScheduler, boolean hasDelay) {
        // The upload switch defaults to on. When hasDelay is false the task is scheduled at once,
        // and when true it is posted after the clamped upload frequency.
        if (xmPushAllSettingsModel.getBoolean(StatsKey.UploadSwitch.getKey(), true)) {
            UploadTask uploadTask = new UploadTask(this.context);
            if (hasDelay) {
                int uploadDelay = clampFrequency(xmPushAllSettingsModel.getInt(StatsKey.UploadFrequency.getKey(), 86400));
                // Posted without its code: the immediate upload of this run is still pending.
                jobScheduler.postDelayed(uploadTask, uploadDelay);
            } else {
                jobScheduler.schedule(uploadTask);
            }
        }
    }

    /**
     * The callback run at each start of the periodic tasks, after the grace period, when on Wi-Fi.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        JobScheduler jobScheduler = JobScheduler.getInstance(this.context);
        jobScheduler.registerListener(new StatsListener(this));
    }

    public static int clampFrequency(int period) {
        // Sets a lower bound only: values under 60, including zero and negatives, become 60, and
        // larger values pass through unchanged.
        return Math.max(60, period);
    }

    public interface Callback {
        void run();
    }
}
