package handler;

import android.os.Looper;

/** Handler the lifecycle fragments post their callback dispatch to. */
public class LooperHandler extends MainLooperHandler {

    public LooperHandler(Looper looper) {
        super(looper);
    }
}
