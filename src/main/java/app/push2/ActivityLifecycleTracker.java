package app.push2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Collects how long each activity stays in front: on pause, an ActivityTS item
 * "activity class,resume ms,pause ms,session", the session being the epoch second at which the
 * tracking started. Called on the main thread.
 */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private final Context context;
    private final String session;
    private final Map<Activity, Long> resumedAt = new WeakHashMap<>();

    ActivityLifecycleTracker(Context context, String session) {
        this.context = context;
        this.session = session;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedAt.put(activity, System.currentTimeMillis());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Long resumed = resumedAt.remove(activity);
        if (resumed == null) {
            return;
        }
        long now = System.currentTimeMillis();
        UploadManager.collect(context, new DataCollectionItem().setCollectionType(CollectionType.ActivityTS)
                .setCollectedAt(now).setContent(activity.getClass().getName() + "," + resumed + "," + now + "," + session));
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
