package api.internal;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

/**
 * The basic capabilities a fragment must have to forward its lifecycle to
 * registered {@link LifecycleCallback}s.
 */
public interface LifecycleFragmentHost {
    /**
     * Add a callback object, to be lifecycle aware.
     *
     * @param tag The tag of the callback object so it can be retrieved with getCallback(String, Class)
     * @param callback The callback to be added
     */
    void addCallback(String tag, LifecycleCallback callback);

    /**
     * Gets a callback by tag.
     *
     * @return null if no callback is registered under the tag.
     */
    <T extends LifecycleCallback> T getCallback(String tag, Class<T> callbackClass);

    /**
     * Gets the fragment host's activity
     * @return The fragment's host activity
     */
    Activity getHostActivity();

    /**
     * Forwarding to Activity.startActivityForResult
     */
    void startActivityForResult(Intent intent, int requestCode);
}
