package push.client;

import android.text.TextUtils;

/**
 * Caches a token read from the preferences in the manager, unless a token was set meanwhile.
 */
final class TokenRunnable implements Runnable {
    private final PushClientManager manager;
    private final String token;

    TokenRunnable(PushClientManager manager, String token) {
        this.manager = manager;
        this.token = token;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(manager.token)) {
            manager.token = token;
        }
    }
}
