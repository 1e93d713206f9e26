package executors;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The process-wide executor that runs its tasks one after another, in order, on one daemon
 * thread.
 */
public class SinglePoolExecutor extends ThreadPoolExecutor {
    private static SinglePoolExecutor instance;

    private SinglePoolExecutor() {
        super(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), runnable -> {
            Thread thread = new Thread(runnable, "push-single");
            thread.setDaemon(true);
            return thread;
        });
    }

    public static synchronized SinglePoolExecutor getInstance() {
        if (instance == null) {
            instance = new SinglePoolExecutor();
        }
        return instance;
    }
}
