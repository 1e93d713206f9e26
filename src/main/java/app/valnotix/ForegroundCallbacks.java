/*
 * Drives foreground and background hooks from activity lifecycle events, and keeps AppRuntime's
 * current Activity in step with resumes and pauses. Subclasses supply onForeground and
 * onBackground, and each pause posts a delayed PendingFlushTask built from this object.
 */
package app.valnotix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Tells foreground from background across activities: a pause counts as background only if no
 * resume follows within FLUSH_DELAY_MS. Also records the current Activity in AppRuntime.
 */
abstract class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    static final long FLUSH_DELAY_MS = 500;

    /**
     * Nothing in this class clears resumed, so onForeground fires on the first resume only, unless
     * another class resets it.
     */
    boolean resumed;
    /**
     * Set by each pause and cleared by the next resume; the task posted on pause gets this object
     * and can read it.
     */
    boolean paused;
    /**
     * Main-looper handler, so the delayed task runs on the same thread as the lifecycle callbacks
     * that touch these plain fields.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void onForeground();

    public abstract void onBackground();

    @Override
    public void onActivityResumed(Activity activity) {
        AppRuntime.getInstance().setActivity(activity);
        paused = false;
        if (!resumed) {
            resumed = true;
            onForeground();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears the current Activity only when it is the one pausing, so an Activity that has
        // already resumed is not wiped.
        if (AppRuntime.getInstance().getActivity() == activity) {
            AppRuntime.getInstance().setActivity(null);
        }
        paused = true;
        handler.postDelayed(new PendingFlushTask(this), FLUSH_DELAY_MS);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
