/*
 * Singleton facade over PushCore. init passes the application context and the token-request flag
 * to asynchronous initialization. Until initialization has run, token requests fail with a
 * not-initialized error and the availability check returns false.
 */
package app.tasks;

import android.content.Context;

public class PushClient {

    public static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public boolean isServiceAvailable() {
        return PushCore.INSTANCE.checkServiceStatus();
    }

    public void getToken(ResultCallback<String> callback) {
        PushCore.INSTANCE.getToken(callback, false);
    }

    public void init(Context context, boolean requestToken) {
        PushInitOptions options = new PushInitOptions();
        options.context = context.getApplicationContext();
        PushInitOptions.setRequestToken(options, requestToken);
        PushCore.INSTANCE.initAsync(options);
    }
}
