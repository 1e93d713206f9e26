/*
 * Static bridges for scoped coroutine work. coroutineScope and both withContext overloads forward
 * every argument unchanged to ContextBuildersBase and return its result, so any scoping, start
 * handling or cancellation rule lives there. The raw-typed withContext overload also carries mask
 * and defaults through.
 */
package coroutine.context;

import coroutinecore.Continuation;
import coroutinecore.CoroutineContext;

import functions.SuspendFunction2;

import basetypes.Unit;

public final class ContextBuildersKt {
    /**
     * The return type is Object rather than T, so callers receive exactly what ContextBuildersBase
     * returns.
     */
    public static final <T> Object coroutineScope(CoroutineContext context,
            SuspendFunction2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block,
            Continuation<? super T> continuation) {
        return ContextBuildersBase.coroutineScope(context, block, continuation);
    }

    /**
     * The block's continuation is typed over Unit, so this form runs a block that yields no value
     * and hands back a Job for the started work.
     */
    public static final Job withContext(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            SuspendFunction2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return ContextBuildersBase.withContext(scope, context, start, block);
    }

    /**
     * Raw-typed overload that skips generic checks and passes mask and defaults on without
     * inspecting them.
     */
    public static Job withContext(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            SuspendFunction2 block, int mask, Object defaults) {
        return ContextBuildersBase.withContext(scope, context, start, block, mask, defaults);
    }
}
