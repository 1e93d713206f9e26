// Stand-in for androidx.fragment.app.FragmentTransaction of the androidx fragment library, which is
// served only as AARs whose R classes need an Android resource build. Supports adding fragments.
package androidx.fragment.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final Map<String, Fragment> adds = new LinkedHashMap<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        this.adds.put(tag, fragment);
        return this;
    }

    /** Schedules the adds; they run on the main looper, whether or not state was saved. */
    public void commitAllowingStateLoss() {
        for (Map.Entry<String, Fragment> entry : this.adds.entrySet()) {
            this.manager.commit(entry.getValue(), entry.getKey());
        }
    }
}
