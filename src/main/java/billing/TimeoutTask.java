/*
 * A Runnable that checks a Future when run: if the Future has not finished, the task is cancelled
 * with interruption, a warning is logged under the BillingClient tag, and the optional fallback
 * runs.
 */
package billing;

import com.google.android.gms.internal.play_billing.BillingLogger;

import java.util.concurrent.Future;

/**
 * Cancels the future if it is still running and then runs the fallback.
 */
public final class TimeoutTask implements Runnable {
    public final Future future;
    public final Runnable onTimeout;

    public TimeoutTask(Future future, Runnable onTimeout) {
        this.future = future;
        this.onTimeout = onTimeout;
    }

    @Override
    public final void run() {
        if (!future.isDone() && !future.isCancelled()) {
            future.cancel(true);
            BillingLogger.logWarning("BillingClient", "Async task is taking too long, cancel it!");
            // Null means no fallback.
            if (onTimeout != null) {
                onTimeout.run();
            }
        }
    }
}
