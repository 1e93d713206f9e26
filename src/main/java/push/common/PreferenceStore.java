package push.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file. Writes are applied at once; commit waits until they are on disk.
 */
public final class PreferenceStore {
    private SharedPreferences preferences;

    public void init(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /** Returns once the writes applied before it are stored. */
    public boolean commit() {
        return preferences.edit().commit();
    }
}
