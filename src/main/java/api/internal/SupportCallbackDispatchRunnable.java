/*
 * Performs the same catch-up as for the platform fragment, but for SupportLifecycleFragment.
 * addCallback posts it to the main looper, so the state it reads is the one current when it runs,
 * not when the callback was added.
 */
package api.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

final class SupportCallbackDispatchRunnable implements Runnable {
    final SupportLifecycleFragment fragment;
    final LifecycleCallback callback;
    final String tag;
    @Override
    public final void run() {
        // Replays the lifecycle states the fragment has already reached.
        if (SupportLifecycleFragment.getState(this.fragment) > 0) {
            // At state 1 or more, onCreate receives the sub-bundle stored under this tag in the
            // fragment's saved bundle, or null.
            Bundle bundle = SupportLifecycleFragment.getSavedBundle(this.fragment) != null
                    ? SupportLifecycleFragment.getSavedBundle(this.fragment).getBundle(this.tag) : null;
            this.callback.onCreate(bundle);
        }

        if (SupportLifecycleFragment.getState(this.fragment) >= 2) {
            this.callback.onStart();
        }

        if (SupportLifecycleFragment.getState(this.fragment) >= 3) {
            this.callback.onResume();
        }

        if (SupportLifecycleFragment.getState(this.fragment) >= 4) {
            this.callback.onStop();
        }

        // State 5 replays the whole sequence, ending with onDestroy.
        if (SupportLifecycleFragment.getState(this.fragment) >= 5) {
            this.callback.onDestroy();
        }
    }

    SupportCallbackDispatchRunnable(SupportLifecycleFragment fragment, LifecycleCallback callback, String tag) {
        this.fragment = fragment;
        this.callback = callback;
        this.tag = tag;
    }
}
