/*
 * Attaches one headless fragment to each platform Activity and relays its lifecycle to
 * LifecycleCallbacks stored by tag. getFragment finds or adds the fragment. Each lifecycle
 * override records a numeric state and forwards the event to the callbacks, and
 * onSaveInstanceState and onCreate store and restore a bundle per tag. A callback added after
 * creation is brought up to date by a CallbackDispatchRunnable posted to the main looper, which
 * reads state and savedBundle through the static accessors. State is 0 before creation, then 1
 * created, 2 started, 3 resumed, 4 stopped and 5 destroyed.
 */
package api.internal;

import collection.ResultMap;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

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
 * A fragment that forwards its lifecycle events to registered {@link LifecycleCallback}s.
 */
public final class LifecycleFragment extends Fragment implements LifecycleFragmentHost {
    /**
     * Maps each tag to its callback, wrapped as a synchronized map; a tag can be registered only
     * once per fragment.
     */
    private final Map callbacks = Collections.synchronizedMap(new ResultMap());
    private int state = 0;
    private Bundle savedBundle;
    /**
     * Activity keys are held weakly and the values are WeakReferences, so the cache keeps neither
     * an activity nor its fragment alive; a strong fragment value would keep its activity key
     * reachable.
     */
    private static final WeakHashMap fragmentsByActivity = new WeakHashMap();

    public static LifecycleFragment getFragment(Activity host) {
        Object cached;
        // A cached fragment is returned first because the add transaction below is committed
        // asynchronously, so findFragmentByTag may not yet see a fragment added by an earlier
        // call.
        WeakReference reference = (WeakReference)fragmentsByActivity.get(host);
        if (reference != null) {
            cached = (LifecycleFragment)reference.get();
            if (cached != null) {
                return (LifecycleFragment)cached;
            }
        }

        LifecycleFragment found;
        // Another kind of fragment holding the tag is reported as an IllegalStateException that
        // wraps the ClassCastException.
        try {
            found = (LifecycleFragment)host.getFragmentManager().findFragmentByTag("LifecycleFragmentImpl");
        } catch (ClassCastException cce) {
            throw new IllegalStateException("Fragment with tag LifecycleFragmentImpl is not a LifecycleFragmentImpl", cce);
        }

        // A fragment that is being removed is not reused; a new one is added instead, and
        // commitAllowingStateLoss lets this happen even after the activity has saved its state.
        if (found == null || found.isRemoving()) {
            found = new LifecycleFragment();
            host.getFragmentManager().beginTransaction().add(found, "LifecycleFragmentImpl").commitAllowingStateLoss();
        }

        fragmentsByActivity.put(host, new WeakReference(found));
        return found;
    }

    @Override
    public void addCallback(String tag, LifecycleCallback callback) {
        if (this.callbacks.containsKey(tag)) {
            throw new IllegalArgumentException("LifecycleCallback with tag " + tag + " already added to this fragment.");
        } else {
            this.callbacks.put(tag, callback);
            // Once the fragment is created, a new callback has missed the earlier events. The
            // replay is posted rather than run inline, so it happens after this call returns.
            if (this.state > 0) {
                (new LooperHandler(Looper.getMainLooper())).post(new CallbackDispatchRunnable(this, callback, tag));
            }
        }
    }

    @Override
    public <T extends LifecycleCallback> T getCallback(String tag, Class<T> callbackClass) {
        // Class.cast returns null when no callback has the tag and throws ClassCastException if
        // the stored callback is of another type.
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
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Iterator iterator = this.callbacks.values().iterator();

        while(iterator.hasNext()) {
            LifecycleCallback callback = (LifecycleCallback)iterator.next();
            callback.onActivityResult(requestCode, resultCode, intent);
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.state = 1;
        // Kept for callbacks added later, which read their own sub-bundle from it during the
        // replay.
        this.savedBundle = bundle;
        Iterator iterator = this.callbacks.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            LifecycleCallback callback = (LifecycleCallback)entry.getValue();
            Bundle callbackBundle;
            if (bundle != null) {
                callbackBundle = bundle.getBundle((String)entry.getKey());
            } else {
                callbackBundle = null;
            }

            callback.onCreate(callbackBundle);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.state = 5;
        Iterator iterator = this.callbacks.values().iterator();

        while(iterator.hasNext()) {
            LifecycleCallback callback = (LifecycleCallback)iterator.next();
            callback.onDestroy();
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
                Bundle callbackBundle = new Bundle();
                ((LifecycleCallback)entry.getValue()).onSaveInstanceState(callbackBundle);
                // Each callback's state goes under its tag, which is where onCreate looks it up
                // after the fragment is recreated.
                out.putBundle((String)entry.getKey(), callbackBundle);
            }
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
    public void onStop() {
        super.onStop();
        this.state = 4;
        Iterator iterator = this.callbacks.values().iterator();

        while(iterator.hasNext()) {
            LifecycleCallback callback = (LifecycleCallback)iterator.next();
            callback.onStop();
        }

    }

    /**
     * Package-level accessors used by CallbackDispatchRunnable.
     */
    static int getState(LifecycleFragment fragment) {
        return fragment.state;
    }

    static Bundle getSavedBundle(LifecycleFragment fragment) {
        return fragment.savedBundle;
    }
}
