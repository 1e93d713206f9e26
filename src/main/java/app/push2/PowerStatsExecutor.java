/*
 * Runs submitted tasks on a single worker thread, one at a time and in submission order; init does
 * nothing.
 */
package app.push2;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PowerStatsExecutor {

    /**
     * Core and maximum size are both 1 and the queue is unbounded, so capacity never rejects a
     * task, and the keep-alive never ends the one core thread.
     */
    private static ThreadPoolExecutor executor =new ThreadPoolExecutor(1,1,15L, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>());

    public static void init(Context context){
    }

    /**
     * Runs the power-stats tasks that PowerStatsSP queues.
     */
    static void execute(Runnable task) {
        executor.execute(task);
    }

}
