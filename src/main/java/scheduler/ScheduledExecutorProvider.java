/*
 * Creates one shared single-thread scheduler on the first getExecutor() call and returns that same
 * instance afterwards; synchronized stops racing first calls from creating two.
 */
package scheduler;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * The process-wide scheduler for delayed work; one daemon thread.
 */
public class ScheduledExecutorProvider {
    private static ScheduledExecutorService executor;

    public static synchronized ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1, runnable -> {
                Thread thread = new Thread(runnable, "push-scheduler");
                // A daemon thread does not keep the JVM alive at exit.
                thread.setDaemon(true);
                return thread;
            });
        }
        return executor;
    }
}
