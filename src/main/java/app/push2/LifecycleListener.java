/*
 * Callback pair invoked with a Context at start and at stop.
 */
package app.push2;

import android.content.Context;

public interface LifecycleListener {
    void onStart(Context ctx);

    void onStop(Context ctx);
}
