/*
 * ServiceConnection that passes the connected service's binder to a caller waiting in getBinder.
 * The binder is handed off through a queue that a small thread pool fills.
 */
package app.valnotix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ServiceConnector implements ServiceConnection {
    /**
     * Up to three threads and ten queued tasks; callbacks beyond that are silently dropped by
     * DiscardPolicy.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0, 3, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(10),
            new ThreadPoolExecutor.DiscardPolicy());
    boolean bound = false;
    final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

    public IBinder getBinder() throws InterruptedException {
        // Usable once per connector; a second call throws IllegalStateException.
        if (bound) throw new IllegalStateException();
        bound = true;
        // Waits at most five seconds and returns null if no binder arrived by then.
        return binderQueue.poll(5, TimeUnit.SECONDS);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        executor.execute(new BinderOffer(this, service));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
