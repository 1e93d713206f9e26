/*
 * Keeps a static map from tag to TickTimer so that timers built with a tag can be started or
 * stopped by that tag, and hands out one shared Builder. The public start and stop methods pass an
 * action code to dispatchAction, which logs an error and returns when the tag is empty or unknown.
 */
package app.timer;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public final class TimerManager {
    private static HashMap<String, TickTimer> timers = new HashMap<>();


    private static void dispatchAction(int action, String tag) {

        if (!isValidTag(tag)) {
            Log.e("TimerUtils", "The tag is empty or null！");
            return;
        }

        TickTimer timer = findTimer(tag);
        if (timer == null) {
            Log.e("TimerUtils", "Can't found timer by tag!");
            return;
        }

        // The codes map to TickTimer methods as 0 start, 1 resume, 2 pause and 3 stop, and any
        // other code does nothing.
        switch (action) {
            case 0:
                timer.start();
                break;
            case 1:
                timer.resume();
                break;
            case 2:
                timer.pause();
                break;
            case 3:
                timer.stop();
                break;
        }
    }


    public static void register(String tag, TickTimer timer) {
        if (timers == null) {
            timers = new HashMap<>();
        }
        timers.put(tag, timer);
    }

    private static boolean isValidTag(String tag) {
        return !TextUtils.isEmpty(tag);
    }


    private static TickTimer findTimer(String tag) {
        if (!isValidTag(tag) || timers == null || timers.size() == 0) {
            return null;
        }
        return timers.get(tag);
    }

    public static void start(String tag) {
        dispatchAction(0, tag);
    }

    private static final TickTimer.Builder sharedBuilder = new TickTimer.Builder();

    /**
     * Every call returns the same builder instance, cleared, so settings from an earlier use never
     * carry over.
     */
    public static TickTimer.Builder obtainBuilder() {
        sharedBuilder.reset();
        return sharedBuilder;
    }

    public static void stop(String tag) {
        dispatchAction(3, tag);
    }
}
