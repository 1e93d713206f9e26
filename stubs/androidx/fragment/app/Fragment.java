// Stand-in for androidx.fragment.app.Fragment of the androidx fragment library, which is served
// only as AARs whose R classes need an Android resource build. Only the members the project calls.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/** A piece of an activity that its {@link FragmentManager} moves through the activity's lifecycle. */
public class Fragment {
    FragmentActivity host;

    /** The activity this fragment is attached to, or null before its add is committed. */
    public final FragmentActivity getActivity() {
        return this.host;
    }

    /** This stand-in has no remove operation, so a fragment is never being removed. */
    public final boolean isRemoving() {
        return false;
    }

    /** Starts an activity from the host; its result comes back through onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        this.host.startActivityForResult(intent, requestCode);
    }

    public void onCreate(Bundle savedState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }
}
