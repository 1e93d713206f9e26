/*
 * Wraps a non-null Activity so callers can test whether it is a plain Activity or a
 * FragmentActivity before casting it to one of them.
 */
package api.internal;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import util.Preconditions;

public class ActivityOrFragment {
    private final Object target;

    public ActivityOrFragment(Activity activity) {
        // Null is rejected here, so the instanceof checks below only ever see a real Activity.
        Preconditions.checkNotNull(activity, "Activity must not be null");
        this.target = activity;
    }

    /**
     * The cast throws ClassCastException unless isFragment is true, so callers check that first.
     */
    public final FragmentActivity getFragment() {
        return (FragmentActivity)this.target;
    }

    public final boolean isActivity() {
        return this.target instanceof Activity;
    }

    public final boolean isFragment() {
        return this.target instanceof FragmentActivity;
    }

    public final Activity getActivity() {
        return (Activity)this.target;
    }
}
