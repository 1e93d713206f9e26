package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push info the client keeps for the app (token, alias, tags), in the preferences file that
 * PushClientManager writes.
 */
public final class PushInfoStore {
    private static final String NAME = "com.vivo.push_preferences.appconfig_v1";
    private static PushInfoStore instance;

    private final SharedPreferences preferences;

    private PushInfoStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PushInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new PushInfoStore(context);
        }
        return instance;
    }

    /** Deletes all of it. */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
