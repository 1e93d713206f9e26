package coroutine.context;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import basetypes.Unit;
import coroutine.builders.CoroutineBase;
import coroutinecore.Continuation;
import coroutinecore.CoroutineContext;
import functions.SuspendFunction2;

/**
 * Runs blocks as new jobs under the context's Job. A job ends when its block returns a result,
 * throws, or (after returning the suspended marker) resumes its continuation; a failure cancels
 * the job with the failure as cause.
 */
final class ContextBuildersBase {
    /**
     * Runs block on the calling thread in a new scope whose job is a child of context's job.
     * Returns the block's result; else returns the suspended marker and continuation gets the
     * result, or the exception, when the block delivers it or throws.
     */
    static <T> Object coroutineScope(CoroutineContext context,
            SuspendFunction2<? super CoroutineScope, ? super Continuation<? super T>, ?> block, Continuation<? super T> continuation) {
        Job job = new Job(context.getJob());
        return new JobContinuation<>(job, context.plus(new CoroutineContext(job, null)), continuation).run(block);
    }

    /**
     * Starts block as a new job in scope, the context's elements replacing the scope's, on the
     * context's dispatcher (else the calling thread): at once, or on Job.start() for LAZY.
     */
    static Job withContext(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            SuspendFunction2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block) {
        CoroutineContext merged = scope.getCoroutineContext().plus(context);
        Job job = new Job(merged.getJob());
        JobContinuation<Unit> inner = new JobContinuation<>(job, merged.plus(new CoroutineContext(job, null)), null);
        Executor dispatcher = merged.getDispatcher() != null ? merged.getDispatcher() : Runnable::run;
        job.setBody(() -> dispatcher.execute(() -> {
            if (job.isActive()) {
                inner.run(block);
            } else {
                job.complete(); // cancelled before it ran
            }
        }));
        if (start != CoroutineStart.LAZY) {
            job.start();
        }
        return job;
    }

    /** Mask bit 1: context CoroutineContext.EMPTY; bit 2: start DEFAULT; the Object is unused. */
    static Job withContext(CoroutineScope scope, CoroutineContext context, CoroutineStart start, SuspendFunction2 block, int mask,
            Object defaults) {
        return withContext(scope, (mask & 1) != 0 ? CoroutineContext.EMPTY : context, (mask & 2) != 0 ? CoroutineStart.DEFAULT : start,
                block);
    }

    /** Ends its job when resumed, then hands the outcome on to the outer continuation, if any. */
    private static final class JobContinuation<T> implements Continuation<T> {
        private final Job job;
        private final CoroutineContext context;
        private final Continuation<? super T> outer;

        JobContinuation(Job job, CoroutineContext context, Continuation<? super T> outer) {
            this.job = job;
            this.context = context;
            this.outer = outer;
        }

        /** Runs block in a scope of this context; its result, or the marker while it is suspended or failed. */
        Object run(SuspendFunction2<? super CoroutineScope, ? super Continuation<? super T>, ?> block) {
            try {
                Object result = block.invoke(new CoroutineScope(context), this);
                if (result != CoroutineBase.getCoroutineSuspended()) {
                    job.complete();
                }
                return result;
            } catch (Exception e) {
                resumeWithException(e);
                return CoroutineBase.getCoroutineSuspended();
            }
        }

        @Override
        public void resume(T value) {
            job.complete();
            if (outer != null) {
                outer.resume(value);
            }
        }

        @Override
        public void resumeWithException(Throwable exception) {
            CancellationException cause = new CancellationException("Block failed");
            cause.initCause(exception);
            job.cancel(cause);
            job.complete();
            if (outer != null) {
                outer.resumeWithException(exception);
            }
        }

        @Override
        public CoroutineContext getContext() {
            return context;
        }
    }
}
