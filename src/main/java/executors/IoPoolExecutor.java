package executors;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The process-wide executor for network and disk work: a daemon thread per waiting task, idle
 * threads end after a minute.
 */
public class IoPoolExecutor extends ThreadPoolExecutor {
    private static IoPoolExecutor instance;

    private IoPoolExecutor() {
        super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), runnable -> {
            Thread thread = new Thread(runnable, "push-io");
            thread.setDaemon(true);
            return thread;
        });
    }

    public static synchronized IoPoolExecutor getInstance() {
        if (instance == null) {
            instance = new IoPoolExecutor();
        }
        return instance;
    }
}
