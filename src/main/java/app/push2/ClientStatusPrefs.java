/*
 * Keeps one shared instance per process and opens the named preferences file on every call, so
 * each name maps to its own private file.
 */
package app.push2;

import android.content.Context;

/**
 * Long values in named SharedPreferences files, such as the report upload times. The context
 * from the first call is kept.
 */
public class ClientStatusPrefs {
    private static volatile ClientStatusPrefs instance;
    private final Context context;

    private ClientStatusPrefs(Context context) {
        // Prefers the application context, so a long-lived instance does not hold on to the
        // caller's own context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ClientStatusPrefs getInstance(Context context) {
        // The field is volatile, so the unlocked first check sees either null or a fully built
        // instance.
        if (instance == null) {
            synchronized (ClientStatusPrefs.class) {
                if (instance == null) {
                    instance = new ClientStatusPrefs(context);
                }
            }
        }
        return instance;
    }

    public long getLong(String prefsName, String key, long defaultValue) {
        return this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public void putLong(String prefsName, String key, long value) {
        // apply saves to disk in the background, but a getLong straight after already sees the new
        // value.
        this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
