package api.internal;

import android.app.Activity;

import androidx.fragment.app.OooO0o_2;

import common.Preconditions;

public class ActivityOrFragment {
    private final Object target;

    public ActivityOrFragment(Activity activity) {
        Preconditions.checkNotNull(activity, "Activity must not be null");
        this.target = activity;
    }

    /**
     * Check isFragment first; the cast throws ClassCastException when the target is an Activity.
     */
    public final OooO0o_2 getFragment() {
        return (OooO0o_2)this.target;
    }

    public final boolean isActivity() {
        return this.target instanceof Activity;
    }

    public final boolean isFragment() {
        return this.target instanceof OooO0o_2;
    }

    /**
     * Check isActivity first; the cast throws ClassCastException otherwise.
     */
    public final Activity getActivity() {
        return (Activity)this.target;
    }
}
