// Stand-in for androidx.fragment.app.FragmentActivity of the androidx fragment library, which is
// served only as AARs whose R classes need an Android resource build. Forwards its lifecycle,
// saved state and activity results to the fragments added through its FragmentManager.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FragmentActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return this.fragments;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        this.fragments.moveTo(FragmentManager.CREATED, savedState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.fragments.moveTo(FragmentManager.STARTED, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.fragments.moveTo(FragmentManager.RESUMED, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.fragments.moveTo(FragmentManager.STOPPED, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.fragments.moveTo(FragmentManager.DESTROYED, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.fragments.saveState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : this.fragments.added.values()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
