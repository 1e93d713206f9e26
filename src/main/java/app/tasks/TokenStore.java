package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Objects;

/**
 * Writes go through commit, which is synchronous and reports success as a boolean.
 */
public class TokenStore {

    public final SharedPreferences prefs;

    public TokenStore(Context ctx, String key) {
        Objects.requireNonNull(ctx, "context is null!");

        // From Android 7.0 on, the preference file is moved from the credential protected
        // storage to the device protected storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = ctx.createDeviceProtectedStorageContext();

            SharedPreferences sp = context.
                    getSharedPreferences("move_to_de_records", Context.MODE_PRIVATE);

            // The flag is stored in its own file under the preference name, so each name is
            // tracked separately.
            boolean notMovedYet = !sp.getBoolean(key, false);
            // The move is attempted every time; a success is recorded only once
            if (context.moveSharedPreferencesFrom(ctx, key) & notMovedYet) {
                // Creates an editor to operate the SharedPreference
                SharedPreferences.Editor spEditor = sp.edit();

                spEditor.putBoolean(key, true);
                spEditor.apply();
            }
            // All reads and writes use device protected storage, which is usable before the user
            // unlocks after boot.
            prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        } else {
            prefs = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns false when there are no prefs, no editor, or the commit fails; commit blocks on disk
     * I/O.
     */
    public boolean removeKey(String key) {
        if (prefs == null) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null) {
            return false;
        }
        return editor.remove(key).commit();
    }

    /**
     * Same rules as removeKey: a synchronous commit, and false on failure.
     */
    public boolean putString(String key, String value) {
        if (prefs == null) {
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null) {
            return false;
        }

        return editor.putString(key, value).commit();
    }
}
