package coroutine.context;

import coroutinecore.Continuation;
import coroutinecore.CoroutineContext;

import functions.SuspendFunction2;

import basetypes.Unit;

/**
 * Every member forwards unchanged to ContextBuildersBase.
 */
public final class ContextBuildersKt {
    public static final <T> Object coroutineScope(CoroutineContext coroutineContext,
            SuspendFunction2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> suspendFunction2,
            Continuation<? super T> continuation) {
        return ContextBuildersBase.coroutineScope(coroutineContext, suspendFunction2, continuation);
    }

    /**
     * Returns a Job, not a block result. Scope, context, start mode and block are passed on as
     * given.
     */
    public static final Job withContext(CoroutineScope coroutineScope, CoroutineContext coroutineContext, CoroutineStart coroutineStart,
            SuspendFunction2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> suspendFunction2) {
        return ContextBuildersBase.withContext(coroutineScope, coroutineContext, coroutineStart, suspendFunction2);
    }

    /**
     * This overload also forwards its extra int and Object. The four-argument form never supplies
     * them.
     */
    public static Job withContext(CoroutineScope coroutineScope, CoroutineContext coroutineContext, CoroutineStart coroutineStart,
            SuspendFunction2 suspendFunction2, int i, Object obj) {
        return ContextBuildersBase.withContext(coroutineScope, coroutineContext, coroutineStart, suspendFunction2, i, obj);
    }
}
