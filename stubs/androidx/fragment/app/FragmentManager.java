// Stand-in for androidx.fragment.app.FragmentManager of the androidx fragment library, which is
// served only as AARs whose R classes need an Android resource build. Keeps the added fragments by
// tag and moves them through the host activity's lifecycle.
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentManager {
    static final int CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;
    static final int STOPPED = 4;
    static final int DESTROYED = 5;
    private static final String SAVED_PREFIX = "androidx.fragment:";

    private final FragmentActivity host;
    final Map<String, Fragment> added = new LinkedHashMap<>();
    private int state;
    private Bundle savedState;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    /** The fragment added under the tag, once its add has been committed; else null. */
    public Fragment findFragmentByTag(String tag) {
        return this.added.get(tag);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Runs a committed add later on the main looper, as the real library does. */
    void commit(Fragment fragment, String tag) {
        new Handler(Looper.getMainLooper()).post(() -> attach(fragment, tag));
    }

    /** Attaches the fragment and brings it up to the host's current stage. */
    private void attach(Fragment fragment, String tag) {
        this.added.put(tag, fragment);
        fragment.host = this.host;
        if (this.state == 0 || this.state == DESTROYED) {
            return;
        }
        fragment.onCreate(this.savedState == null ? null : this.savedState.getBundle(SAVED_PREFIX + tag));
        if (this.state == STARTED || this.state == RESUMED) {
            fragment.onStart();
        }
        if (this.state == RESUMED) {
            fragment.onResume();
        }
    }

    void moveTo(int newState, Bundle saved) {
        this.state = newState;
        if (newState == CREATED) {
            this.savedState = saved;
        }
        for (Map.Entry<String, Fragment> entry : this.added.entrySet()) {
            Fragment fragment = entry.getValue();
            switch (newState) {
                case CREATED:
                    fragment.onCreate(saved == null ? null : saved.getBundle(SAVED_PREFIX + entry.getKey()));
                    break;
                case STARTED:
                    fragment.onStart();
                    break;
                case RESUMED:
                    fragment.onResume();
                    break;
                case STOPPED:
                    fragment.onStop();
                    break;
                default:
                    fragment.onDestroy();
            }
        }
    }

    /** Each fragment saves into its own bundle, kept under its tag for the next onCreate. */
    void saveState(Bundle outState) {
        for (Map.Entry<String, Fragment> entry : this.added.entrySet()) {
            Bundle fragmentState = new Bundle();
            entry.getValue().onSaveInstanceState(fragmentState);
            outState.putBundle(SAVED_PREFIX + entry.getKey(), fragmentState);
        }
    }
}
