package coroutine.context;

import java.util.concurrent.CancellationException;

import coroutinecore.CoroutineContext;

final class CancellationOps {
    /** The job's handle in its parent; null for a root job. */
    static ChildHandle getChildHandle(Job job) {
        return job.getParentHandle();
    }

    /** As getChildHandle(job): there is no value to default, so mask and the Object are unused. */
    static ChildHandle getChildHandle(Job job, int mask, Object defaults) {
        return getChildHandle(job);
    }

    /** Cancels the context's Job, if it has one, with cause (null: a plain cancellation). */
    static void cancelJob(CoroutineContext context, CancellationException cause) {
        if (context.getJob() != null) {
            context.getJob().cancel(cause);
        }
    }

    /** Mask bit 1: cause null. */
    static void cancelJob(CoroutineContext context, CancellationException cause, int mask, Object defaults) {
        cancelJob(context, (mask & 1) != 0 ? null : cause);
    }

    /** Cancels the job's children; the job itself stays active. */
    static void cancelChildren(Job job) {
        for (Job child : job.getChildren()) {
            child.cancel(null);
        }
    }

    /** Cancels the scope's Job; a context without one is an IllegalStateException. */
    static void cancelScope(CoroutineContext context) {
        if (context.getJob() == null) {
            throw new IllegalStateException("Scope cannot be cancelled because it does not have a job");
        }
        context.getJob().cancel(null);
    }
}
