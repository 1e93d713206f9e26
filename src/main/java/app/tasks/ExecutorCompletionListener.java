/*
 * Reacts to a finished task only when it failed. It hands the work to its executor, which then,
 * under the lock, counts down the latch of the waiter if one is set. That releases whoever blocks
 * on the latch.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class ExecutorCompletionListener<TResult> implements OnCompleteListener<TResult> {

    public final Object lock = new Object();

    public Executor executor;

    public TaskWaiter waiter;

    public ExecutorCompletionListener(Executor executor, TaskWaiter taskWaiter) {
        this.waiter = taskWaiter;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final PushTask task) {
        if (task.isSuccessful()) {
            return;
        }
        task.getException();
        // The countdown runs on the executor's thread, not the thread that completed the task.
        executor.execute(() -> notifyCompletion(task));
    }

    private void notifyCompletion(PushTask task) {
        synchronized (lock) {
            // A null waiter means nothing is waiting. A non-null waiter must be a LatchWaiter, or
            // the cast throws.
            if (waiter != null) {
                task.getException();
                ((LatchWaiter) waiter).latch.countDown();
            }
        }
    }
}
