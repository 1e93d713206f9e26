/*
 * Singleton that holds push state after a one-time initialization and gates token requests on it.
 * Initialization and each request's initialized check both run on the main thread. A request that
 * finds it uninitialized fails through its callback with ERROR_NOT_INITIALIZED, or is dropped when
 * there is no callback. When the options ask for a token, initialize requests one itself, with no
 * callback and with broadcasting on.
 */
package app.tasks;

import android.content.Context;

import java.lang.ref.WeakReference;

import status.PushStatus;

public class PushCore {

    public static final PushCore INSTANCE = new PushCore();

    public volatile boolean initialized = false;
    public volatile boolean tokenRequested = false;
    /**
     * Weak, so this singleton does not keep the stored context alive; getContext returns null once
     * it is cleared.
     */
    public WeakReference<Context> contextRef;
    public TokenFetcher fetcher;

    private void initialize(PushInitOptions options) {
        if (initialized) {
            return;
        }
        // Set before anything else, so any later initialize call returns at once and its options
        // are ignored.
        initialized = true;
        contextRef = new WeakReference<>(options.context);
        tokenRequested = options.requestToken;
        fetcher = new TokenFetcher(options.context);
        if (tokenRequested) {
            getToken(null, true);
        }
    }

    public final void runAfterInit(Runnable action, ResultCallback<?> callback) {
        ThreadPools.runOnUiThread(() -> this.runIfInitialized(action, callback));
    }

    private void runIfInitialized(Runnable action, ResultCallback<?> callback) {
        if (initialized) {
            action.run();
        } else if (callback != null) {
            PushStatus err = PushStatus.ERROR_NOT_INITIALIZED;
            callback.onFailure(err.getErrorCode(), err.getMessage());
        }
    }

    public void initAsync(PushInitOptions options) {
        ThreadPools.runOnUiThread(() -> this.initialize(options));
    }

    public void getToken(ResultCallback<String> callback, boolean broadcast) {
        runAfterInit(() -> this.fetchToken(callback, broadcast), callback);
    }

    private void fetchToken(ResultCallback<String> callback, boolean broadcast) {
        fetcher.getPushToken(callback, broadcast);
    }

    /**
     * contextRef is set only by initialize, so before init has run the service counts as
     * unavailable.
     */
    public boolean checkServiceStatus() {
        Context ctx = getContext();
        if (ctx == null) {
            return false;
        }
        return PushStatus.SUCCESS.statusCode == ServiceUtils.getServiceStatusCode(ctx);
    }

    public Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }
}
