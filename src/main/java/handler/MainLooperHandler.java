package handler;

import android.os.Handler;
import android.os.Looper;

/** Handler on the main looper, used to post Task callbacks to the main thread. */
public class MainLooperHandler extends Handler {

    public MainLooperHandler(Looper looper) {
        super(looper);
    }
}
