/*
 * Job and context cancellation helpers, each forwarding its arguments unchanged to
 * CancellationOps. getChildHandle and cancelJob come in two forms, a plain one and one that also
 * passes mask and defaults.
 */
package coroutine.context;

import java.util.concurrent.CancellationException;

import coroutinecore.CoroutineContext;

public final class JobHelpersKt {
    public static final ChildHandle getChildHandle(Job job) {
        return CancellationOps.getChildHandle(job);
    }

    public static ChildHandle getChildHandle(Job job, int mask, Object defaults) {
        return CancellationOps.getChildHandle(job, mask, defaults);
    }

    /**
     * cause is forwarded as given, including null, so whether a default cancellation cause is used
     * is decided by CancellationOps.
     */
    public static final void cancelJob(CoroutineContext context, CancellationException cause) {
        CancellationOps.cancelJob(context, cause);
    }

    public static void cancelJob(CoroutineContext context, CancellationException cause, int mask, Object defaults) {
        CancellationOps.cancelJob(context, cause, mask, defaults);
    }

    public static final void cancelChildren(Job job) {
        CancellationOps.cancelChildren(job);
    }

    /**
     * Works on a whole context rather than a Job, unlike cancelChildren.
     */
    public static final void cancelScope(CoroutineContext context) {
        CancellationOps.cancelScope(context);
    }
}
