package app.push2;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs Tasks on a fixed number of worker threads, at once or after a delay.
 */
public class ExecutorPool {
    private final ScheduledThreadPoolExecutor executor;

    public ExecutorPool(boolean daemon) {
        this(daemon, 1);
    }

    /**
     * Daemon threads do not keep the process alive.
     */
    public ExecutorPool(boolean daemon, int threads) {
        executor = new ScheduledThreadPoolExecutor(threads, runnable -> {
            Thread thread = new Thread(runnable, "ExecutorPool");
            thread.setDaemon(daemon);
            return thread;
        });
    }

    public void submit(Task task) {
        executor.execute(task);
    }

    public void schedule(Task task, long delayMs) {
        executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * A unit of work for the pool.
     */
    public abstract static class Task implements Runnable {
    }
}
