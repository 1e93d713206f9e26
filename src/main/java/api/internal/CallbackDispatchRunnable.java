/*
 * Catches a late-added callback up with its LifecycleFragment. When it runs, it reads the
 * fragment's current state and calls the callback's lifecycle methods in order, up to that state.
 */
package api.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

final class CallbackDispatchRunnable implements Runnable {
    final LifecycleFragment fragment;
    final LifecycleCallback callback;
    final String tag;
    @Override
    public final void run() {
        // Any state from 1 means the fragment was created, so the callback gets the bundle saved
        // under its tag, or null when there is no saved bundle.
        if (LifecycleFragment.getState(this.fragment) > 0) {
            Bundle bundle = LifecycleFragment.getSavedBundle(this.fragment) != null
                    ? LifecycleFragment.getSavedBundle(this.fragment).getBundle(this.tag) : null;
            this.callback.onCreate(bundle);
        }

        if (LifecycleFragment.getState(this.fragment) >= 2) {
            this.callback.onStart();
        }

        if (LifecycleFragment.getState(this.fragment) >= 3) {
            this.callback.onResume();
        }

        // Example: state 4 yields onCreate, onStart, onResume and onStop, in that order.
        if (LifecycleFragment.getState(this.fragment) >= 4) {
            this.callback.onStop();
        }

        if (LifecycleFragment.getState(this.fragment) >= 5) {
            this.callback.onDestroy();
        }
    }

    CallbackDispatchRunnable(LifecycleFragment fragment, LifecycleCallback callback, String tag) {
        this.fragment = fragment;
        this.callback = callback;
        this.tag = tag;
    }
}
