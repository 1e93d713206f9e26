package functions;

/**
 * A suspendable block of two arguments, the second its continuation: it returns its result, or
 * coroutine.builders.CoroutineBase.getCoroutineSuspended() and resumes the continuation later.
 * What it throws fails the block.
 */
public interface SuspendFunction2<A, B, R> {
    R invoke(A a, B b) throws Exception;
}
