/*
 * Static entry points that launch, start with a receiver, intercept and mark coroutines. Every
 * method passes its arguments on unchanged, three of them to CoroutineIntrinsics and
 * getCoroutineSuspended to CoroutineBase, and returns that result as is.
 */
package coroutine.builders;

import coroutinecore.Continuation;

import functions.Function1;
import functions.SuspendFunction2;

public final class CoroutineBuildersKt extends CoroutineBase {
    /**
     * No check is made here that block or completion is non-null; whatever CoroutineIntrinsics
     * does with them decides the outcome.
     */
    public static Continuation launch(Function1 block, Continuation completion) {
        return CoroutineIntrinsics.launch(block, completion);
    }

    /**
     * receiver is handed through as given along with the block and completion.
     */
    public static Continuation startWithReceiver(SuspendFunction2 block, Object receiver, Continuation completion) {
        return CoroutineIntrinsics.startWithReceiver(block, receiver, completion);
    }

    public static Continuation intercept(Continuation continuation) {
        return CoroutineIntrinsics.intercept(continuation);
    }

    /**
     * The marker comes from CoroutineBase rather than CoroutineIntrinsics, unlike the other three
     * calls.
     */
    public static Object getCoroutineSuspended() {
        return CoroutineBase.getCoroutineSuspended();
    }
}
