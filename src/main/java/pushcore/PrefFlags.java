package pushcore;

import android.content.Context;

/**
 * Boolean flags of the push client, kept in the "mipush_extra" preferences (so clearing those
 * clears them too).
 */
public class PrefFlags {
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PrefsUtils.apply(context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().putBoolean(key, value));
    }
}
