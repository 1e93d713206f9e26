package push.common;

import android.content.Context;

/**
 * The context the client keeps: the application context, so that no activity is held.
 */
public final class PushSdkContext {
    private PushSdkContext() {
    }

    /** The application context, or the given one when it has none. */
    public static Context getApplicationContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
