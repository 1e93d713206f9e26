package app.tasks;

import android.content.Context;

/**
 * Keeps the latest push token in the device protected preferences of TokenStore.
 */
public class PushTokenPersister {

    public static final PushTokenPersister INSTANCE = new PushTokenPersister();

    public static final String PREFS_NAME = "push_token";
    public static final String KEY_TOKEN = "push_token";

    public boolean save(Context context, String token) {
        return new TokenStore(context, PREFS_NAME).putString(KEY_TOKEN, token);
    }
}
