package app.push2;

import android.content.Context;

/**
 * Holds the application context for the push client's static helpers.
 */
public class AppContextHolder {
    private static volatile Context context;

    /**
     * Keeps the application context, or the given one when it has none.
     */
    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * The push service is started from the app's main process only.
     */
    public static boolean needsServiceStart(Context ctx) {
        return AppInfoUtils.isMainProcess(ctx);
    }

    /**
     * Loads a class through the context's class loader, where optional SDKs of the app are found.
     */
    public static Class<?> findClass(Context ctx, String name) throws ClassNotFoundException {
        return Class.forName(name, true, ctx.getClassLoader());
    }
}
