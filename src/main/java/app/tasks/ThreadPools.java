/*
 * Supplies a lazily created main-thread executor and background thread pools. runOnUiThread runs
 * the task inline when already on the main thread and otherwise posts it to the main looper.
 * getBackgroundExecutor builds a new pool on every call, whereas TokenFetcher caches one in
 * backgroundExecutor.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {

    public static final ThreadPools instance = new ThreadPools();
    public final Object lock = new Object();
    public volatile Executor mainExecutor;
    public volatile ExecutorService backgroundExecutor;

    public static Executor getMainExecutor() {
        // Double-checked locking on the volatile field creates the executor once, even when first
        // calls race.
        if (instance.mainExecutor == null) {
            synchronized (instance.lock) {
                if (instance.mainExecutor == null) {
                    instance.mainExecutor = new MainThreadExecutor();
                }
            }
        }
        return instance.mainExecutor;
    }

    public static void runOnUiThread(Runnable r) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            ThreadPools.getMainExecutor().execute(r);
        }
    }

    public static ExecutorService getBackgroundExecutor() {
        return instance.createBackgroundExecutor();
    }

    public final ExecutorService createBackgroundExecutor() {
        // One core thread and at most ten, with idle threads dropped after one second. Because the
        // queue is unbounded, the pool never grows past its single core thread, so tasks run one
        // at a time.
        ThreadPoolExecutor bgExecutor =
                new ThreadPoolExecutor(
                        1,
                        10,
                        1L,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue());
        // Lets even the core thread exit after the idle second, so an unused pool holds no
        // threads.
        bgExecutor.allowCoreThreadTimeOut(true);
        return bgExecutor;
    }

    public static class MainThreadExecutor implements Executor {
        @Override
        public final void execute(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
