/*
 * Forwards every completed task, successful or failed, to a success listener on the given
 * executor. Delivery happens under the lock and is skipped if the listener field is null at that
 * moment.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class ExecutorForwardingListener<TResult> implements OnCompleteListener<TResult> {

    public final Object lock = new Object();

    public Executor executor;

    public SuccessListener<TResult> listener;

    public ExecutorForwardingListener(Executor executor, SuccessListener<TResult> successListener) {
        this.listener = successListener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final PushTask task) {
        executor.execute(() -> dispatch(task));
    }

    private void dispatch(PushTask task) {
        synchronized (lock) {
            // This check runs on the executor thread, so a listener set to null after completion
            // is not called.
            if (listener != null) {
                listener.onTaskComplete(task);
            }
        }
    }
}
