package client;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts to the main thread, where the app's listeners are called.
 */
public final class ThreadHelper {
    private ThreadHelper() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
