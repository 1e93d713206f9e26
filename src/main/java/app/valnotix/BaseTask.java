package app.valnotix;

import java.util.concurrent.Executor;

/**
 * A request task: onPrepare on the caller's thread, fetchResult on the primary pool, then the
 * callback (if any) on that pool thread with a non-null code.
 */
public abstract class BaseTask {
    protected final AppInitializer services;
    private final ResultCallback callback;

    public BaseTask(AppInitializer services, ResultCallback callback) {
        this.services = services;
        this.callback = callback;
    }

    public void start() {
        onPrepare();
        ThreadPools.getPrimaryExecutor().execute(() -> {
            ErrorCode code = fetchResult();
            if (callback != null) {
                callback.onResult(code);
            }
        });
    }

    protected void onPrepare() {
    }

    protected abstract ErrorCode fetchResult();

    /**
     * Log tag while waiting for init.
     */
    protected String getTaskName() {
        return getClass().getSimpleName();
    }

    /**
     * Seconds to wait for init.
     */
    protected int getTimeout() {
        return 10;
    }

    protected InitGate getInitGate() {
        return services.getInitGate();
    }

    protected PrefsStore getDevice() {
        return services.getPrefsStore();
    }

    protected PrefsStore getCache() {
        return services.getPrefsStore();
    }

    protected PrefsStore getPrefs() {
        return services.getPrefsStore();
    }

    AppRuntime getRuntime() {
        return AppRuntime.getInstance();
    }

    /**
     * The pool for the id sources, apart from the task's own.
     */
    protected Executor getExecutor() {
        return ThreadPools.getSecondaryExecutor();
    }

    ClipboardReader getClipboardReader() {
        return services.getClipboardReader();
    }

    protected AttributionClient getClient() {
        return services.getClient();
    }

    /**
     * The key the init state is saved under: the app key, as onPrepare reads it.
     */
    protected String getAppKey() {
        return AppRuntime.getInstance().getAppKey();
    }
}
