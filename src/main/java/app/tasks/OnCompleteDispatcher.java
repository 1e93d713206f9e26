/*
 * Completion listener that acts only on a successful task, posting work to the given executor.
 * That work reads the task result under the lock and counts down the listener's latch when a
 * listener is set. The listener is cast to LatchWaiter, so it must be one.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class OnCompleteDispatcher<TResult> implements OnCompleteListener<TResult> {
    public final Object lock = new Object();
    public OnSuccessListener<TResult> listener;
    public Executor executor;

    public OnCompleteDispatcher(Executor executor, OnSuccessListener<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    private void dispatchResult(PushTask task) {
        synchronized (lock) {
            if (listener != null) {
                task.getResult();
                ((LatchWaiter) listener).latch.countDown();
            }
        }
    }

    @Override
    public final void onComplete(PushTask task) {
        if (task.isSuccessful()) {
            task.isCanceled();
            this.executor.execute(() -> this.dispatchResult(task));
        }
    }
}
