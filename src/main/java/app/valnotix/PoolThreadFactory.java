/*
 * Makes pool threads named with a shared atomic counter from 1 (pool-ot-1, pool-ot-2, …), each
 * with a crash handler built around this factory.
 */
package app.valnotix;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class PoolThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "pool-ot-" + threadCounter.getAndIncrement());
        thread.setUncaughtExceptionHandler(
            new CrashHandler(this));
        return thread;
    }
}
