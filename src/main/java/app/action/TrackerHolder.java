package app.action;

/**
 * Holds the process's tracker, the identity under which push targets are kept.
 */
public final class TrackerHolder {
    private static final TrackerHolder INSTANCE = new TrackerHolder();

    private final Object tracker = new Object();

    private TrackerHolder() {
    }

    public static TrackerHolder getInstance() {
        return INSTANCE;
    }

    public Object getTracker() {
        return tracker;
    }
}
