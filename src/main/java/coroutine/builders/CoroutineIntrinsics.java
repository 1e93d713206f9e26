package coroutine.builders;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import basetypes.Unit;
import coroutinecore.Continuation;
import coroutinecore.CoroutineContext;
import functions.Function1;
import functions.SuspendFunction2;

final class CoroutineIntrinsics {
    /**
     * Creates the coroutine of block, which takes completion, and starts it on completion's
     * dispatcher (else the calling thread). Returns the coroutine's own continuation.
     */
    static Continuation launch(Function1 block, Continuation completion) {
        return start(() -> block.invoke(completion), completion);
    }

    /** As launch, for a block that takes receiver and completion. */
    static Continuation startWithReceiver(SuspendFunction2 block, Object receiver, Continuation completion) {
        return start(() -> block.invoke(receiver, completion), completion);
    }

    /**
     * Continuation resumed through its context's dispatcher; continuation itself when the
     * context has none.
     */
    static Continuation intercept(Continuation continuation) {
        Executor dispatcher = continuation.getContext().getDispatcher();
        if (dispatcher == null) {
            return continuation;
        }
        return new Continuation() {
            @Override
            public void resume(Object value) {
                dispatcher.execute(() -> continuation.resume(value));
            }

            @Override
            public void resumeWithException(Throwable exception) {
                dispatcher.execute(() -> continuation.resumeWithException(exception));
            }

            @Override
            public CoroutineContext getContext() {
                return continuation.getContext();
            }
        };
    }

    /**
     * The coroutine runs body once, when first resumed: a result other than the suspended marker
     * goes to completion, and so does what body throws. A second resume is an
     * IllegalStateException.
     */
    private static Continuation start(Callable<Object> body, Continuation completion) {
        AtomicBoolean resumed = new AtomicBoolean();
        Continuation coroutine = new Continuation() {
            @Override
            public void resume(Object value) {
                checkFirstResume();
                Object result;
                try {
                    result = body.call();
                } catch (Exception e) {
                    completion.resumeWithException(e);
                    return;
                }
                if (result != CoroutineBase.getCoroutineSuspended()) {
                    completion.resume(result);
                }
            }

            @Override
            public void resumeWithException(Throwable exception) {
                checkFirstResume();
                completion.resumeWithException(exception);
            }

            private void checkFirstResume() {
                if (resumed.getAndSet(true)) {
                    throw new IllegalStateException("Already resumed");
                }
            }

            @Override
            public CoroutineContext getContext() {
                return completion.getContext();
            }
        };
        intercept(coroutine).resume(Unit.INSTANCE);
        return coroutine;
    }
}
