package coroutine.builders;

import coroutinecore.Continuation;

import functions.Function1;
import functions.SuspendFunction2;

/**
 * Every member forwards unchanged to CoroutineIntrinsics or CoroutineBase. Behaviour changes
 * belong there.
 */
public final class CoroutineBuildersKt extends CoroutineBase {
    public static Continuation launch(Function1 function1, Continuation continuation) {
        return CoroutineIntrinsics.launch(function1, continuation);
    }

    /**
     * obj is handed through as given along with the function and continuation.
     */
    public static Continuation startWithReceiver(SuspendFunction2 suspendFunction2, Object obj, Continuation continuation) {
        return CoroutineIntrinsics.startWithReceiver(suspendFunction2, obj, continuation);
    }

    public static Continuation intercept(Continuation continuation) {
        return CoroutineIntrinsics.intercept(continuation);
    }

    public static Object getCoroutineSuspended() {
        return CoroutineBase.getCoroutineSuspended();
    }
}
