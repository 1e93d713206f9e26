package app.tasks;

import android.content.Context;

/**
 * What PushClient.init hands to PushCore: the application context, and whether to fetch the token
 * at once.
 */
public class PushInitOptions {
    public Context context;
    public boolean requestToken;

    public static void setRequestToken(PushInitOptions options, boolean requestToken) {
        options.requestToken = requestToken;
    }
}
