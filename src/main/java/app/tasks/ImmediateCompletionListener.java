/*
 * Holds an executor and a latch waiter, but its completion callback only reads the task's
 * exception. It neither schedules work nor counts the latch down.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class ImmediateCompletionListener<TResult> implements OnCompleteListener<TResult> {

    public final Object lock = new Object();

    public Executor executor;

    public LatchWaiter waiter;

    public ImmediateCompletionListener(Executor executor, LatchWaiter latchWaiter) {
        this.waiter = latchWaiter;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final PushTask task) {
        task.getException();
    }
}
