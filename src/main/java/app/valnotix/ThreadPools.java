/*
 * Holds two shared static executors built with one thread factory and one rejection logger. They
 * differ only in core size (5 versus 3).
 */
package app.valnotix;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    /**
     * Both pools share this factory, so thread numbers come from one counter across the two pools.
     */
    private static final ThreadFactory threadFactory = new PoolThreadFactory();
    private static final RejectedExecutionHandler rejectionHandler = new TaskRejectionLogger();
    /**
     * Extra threads beyond core start only once the 30-slot queue is full, up to 10. With 10
     * running and 30 queued, the next task goes to the rejection logger and is dropped.
     */
    private static final ThreadPoolExecutor primaryExecutor =
        new ThreadPoolExecutor(
            5,
            10,
            10,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(30),
            threadFactory,
            rejectionHandler);
    private static final ThreadPoolExecutor secondaryExecutor =
        new ThreadPoolExecutor(
            3,
            10,
            10,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(30),
            threadFactory,
            rejectionHandler);

    static {
        // Lets core threads also exit after 10 idle seconds, so an idle pool can shrink to zero
        // threads.
        primaryExecutor.allowCoreThreadTimeOut(true);
        secondaryExecutor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolExecutor getSecondaryExecutor() {
        return secondaryExecutor;
    }

    public static ThreadPoolExecutor getPrimaryExecutor() {
        return primaryExecutor;
    }
}
