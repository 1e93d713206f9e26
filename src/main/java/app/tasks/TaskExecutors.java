/*
 * Holds one shared, eagerly created pair of executors, a main one and a background service, both
 * taken from ThreadPools when the class loads.
 */
package app.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutors {
    public final ExecutorService backgroundExecutor;
    public final Executor mainExecutor;

    public static final TaskExecutors instance = new TaskExecutors();

    public TaskExecutors() {
        this.mainExecutor = ThreadPools.getMainExecutor();
        this.backgroundExecutor = ThreadPools.getBackgroundExecutor();
    }
}
