package app.valnotix;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * Reads the clipboard for init until the clip is settled (setDirty(false)). From Android 10 only
 * the focused app may read it, so it then needs the Activity init was given, with focus.
 */
class ClipboardReader {
    private volatile boolean dirty = true;
    private volatile WeakReference<Activity> activityRef;

    void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    void setActivityRef(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    /**
     * Null when settled or not readable.
     */
    ClipPayload getClip() {
        if (!dirty) {
            return null;
        }
        Activity activity = activityRef == null ? null : activityRef.get();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (activity == null || !activity.hasWindowFocus())) {
            return null;
        }
        try {
            Context context = AppRuntime.getInstance().getAppContext();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            return ClipPayload.fromClip(clipboard.getPrimaryClip());
        } catch (Exception e) {
            return null;
        }
    }
}
