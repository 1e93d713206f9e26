/*
 * Does the same job as LifecycleFragment for androidx FragmentActivity hosts. One headless support
 * fragment per activity, found or added by getFragment under its own tag, relays each lifecycle
 * event and activity result to the LifecycleCallbacks registered by tag. Each lifecycle override
 * sets state before forwarding: 0 before creation, then 1 created, 2 started, 3 resumed, 4 stopped
 * and 5 destroyed. onCreate also keeps the saved bundle. A callback added after creation is caught
 * up by a SupportCallbackDispatchRunnable posted to the main looper, which reads state and
 * savedBundle through the static accessors.
 */
package api.internal;

import collection.ResultMap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

import handler.LooperHandler;

/**
 * A support-library fragment that forwards its lifecycle events to registered
 * {@link LifecycleCallback}s.
 */
public final class SupportLifecycleFragment extends Fragment implements LifecycleFragmentHost {
    /**
     * Maps each tag to its callback. The map is created synchronized in the constructor, and
     * addCallback rejects a tag that is already present.
     */
    private final Map callbacks;
    private int state = 0;
    private Bundle savedBundle;
    /**
     * Weak keys and WeakReference values, so caching a fragment for an activity keeps neither of
     * them alive.
     */
    private static final WeakHashMap fragmentsByHost;

    static {
        fragmentsByHost = new WeakHashMap();
    }

    public SupportLifecycleFragment() {
        this.callbacks = Collections.synchronizedMap(new ResultMap());
        this.state = 0;
    }

    public static SupportLifecycleFragment getFragment(FragmentActivity host) {
        Object cached;
        // The cache comes first because the add transaction below runs later, so a second call
        // made before it runs would not find the fragment by tag.
        WeakReference reference = (WeakReference)fragmentsByHost.get(host);
        if (reference != null) {
            cached = (SupportLifecycleFragment)reference.get();
            if (cached != null) {
                return (SupportLifecycleFragment)cached;
            }
        }

        SupportLifecycleFragment found;
        // A different fragment type under this tag becomes an IllegalStateException that wraps the
        // ClassCastException.
        try {
            found = (SupportLifecycleFragment)host.getSupportFragmentManager().findFragmentByTag("SupportLifecycleFragmentImpl");
        } catch (ClassCastException cce) {
            throw new IllegalStateException("Fragment with tag SupportLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl", cce);
        }

        // If the fragment is absent or being removed, a fresh one is added;
        // commitAllowingStateLoss allows the add even after the activity's state was saved.
        if (found == null || found.isRemoving()) {
            found = new SupportLifecycleFragment();
            host.getSupportFragmentManager().beginTransaction().add(found, "SupportLifecycleFragmentImpl").commitAllowingStateLoss();
        }

        fragmentsByHost.put(host, new WeakReference(found));
        return found;
    }

    @Override
    public void addCallback(String tag, LifecycleCallback callback) {
        if (this.callbacks.containsKey(tag)) {
            // Example: tag "maps" gives the message "LifecycleCallback with tag maps already added
            // to this fragment."
            StringBuilder builder = new StringBuilder(tag);
            builder.insert(0, "LifecycleCallback with tag ");
            builder.append(" already added to this fragment.");
            String message = builder.toString();
            throw new IllegalArgumentException(message);
        } else {
            this.callbacks.put(tag, callback);
            // A state above 0 means onCreate has already run, so the new callback's missed events
            // are replayed once the main looper reaches the posted runnable.
            if (this.state > 0) {
                (new LooperHandler(Looper.getMainLooper())).post(new SupportCallbackDispatchRunnable(this, callback, tag));
            }
        }
    }

    @Override
    public <T extends LifecycleCallback> T getCallback(String tag, Class<T> callbackClass) {
        // Returns null for an unknown tag; a callback of another type raises ClassCastException.
        return callbackClass.cast(this.callbacks.get(tag));
    }

    @Override
    public Activity getHostActivity() {
        return this.getActivity();
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter fw, String[] args) {
        super.dump(prefix, fd, fw, args);
        Iterator iterator = this.callbacks.values().iterator();

        while(iterator.hasNext()) {
            LifecycleCallback callback = (LifecycleCallback)iterator.next();
            callback.dump(prefix, fd, fw, args);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        this.state = 3;
        Iterator iterator = this.callbacks.values().iterator();

        while(iterator.hasNext()) {
            LifecycleCallback callback = (LifecycleCallback)iterator.next();
            callback.onResume();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        if (out != null) {
            Iterator iterator = this.callbacks.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry entry = (Entry)iterator.next();
                // A fresh bundle per callback keeps their saved values apart; onCreate hands each
                // callback the bundle stored under its tag.
                Bundle callbackBundle = new Bundle();
                ((LifecycleCallback)entry.getValue()).onSaveInstanceState(callbackBundle);
                out.putBundle((String)entry.getKey(), callbackBundle);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        this.state = 4;
        Iterator iterator = this.callbacks.values().iterator();

        while(iterator.hasNext()) {
            LifecycleCallback callback = (LifecycleCallback)iterator.next();
            callback.onStop();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        this.state = 2;
        Iterator iterator = this.callbacks.values().iterator();

        while(iterator.hasNext()) {
            LifecycleCallback callback = (LifecycleCallback)iterator.next();
            callback.onStart();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Iterator iterator = this.callbacks.values().iterator();

        while(iterator.hasNext()) {
            LifecycleCallback callback = (LifecycleCallback)iterator.next();
            callback.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed is the highest state, so a callback added now replays every event through
        // onDestroy.
        this.state = 5;
        Iterator iterator = this.callbacks.values().iterator();

        while(iterator.hasNext()) {
            LifecycleCallback callback = (LifecycleCallback)iterator.next();
            callback.onDestroy();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.state = 1;
        // Stored so that a callback added after this point can still receive its saved sub-bundle.
        this.savedBundle = bundle;
        Iterator iterator = this.callbacks.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            LifecycleCallback callback = (LifecycleCallback)entry.getValue();
            String key = (String)entry.getKey();
            Bundle callbackBundle;
            // On first creation the bundle is null, so every callback gets null.
            if (bundle != null) {
                callbackBundle = bundle.getBundle(key);
            } else {
                callbackBundle = null;
            }

            callback.onCreate(callbackBundle);
        }

    }

    /**
     * Package-level accessors for SupportCallbackDispatchRunnable.
     */
    static int getState(SupportLifecycleFragment fragment) {
        return fragment.state;
    }

    static Bundle getSavedBundle(SupportLifecycleFragment fragment) {
        return fragment.savedBundle;
    }
}
