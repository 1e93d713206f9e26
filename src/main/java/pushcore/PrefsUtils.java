package pushcore;

import android.content.SharedPreferences;

/**
 * Writes preference changes in the background (apply).
 */
public class PrefsUtils {
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
