package app.util;

import android.content.Context;

/**
 * The context the push SDK keeps: the application context, never a short-lived one.
 */
public final class PushSdkContext {

    private PushSdkContext() {
    }

    public static Context wrap(Context context) {
        return context == null ? null : context.getApplicationContext();
    }
}
