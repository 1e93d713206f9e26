package coroutinecore;

/**
 * Where a block's result goes once it is ready: resume with the value, or resumeWithException.
 */
public interface Continuation<T> {
    void resume(T value);

    void resumeWithException(Throwable exception);

    /** The context the block runs in; CoroutineContext.EMPTY unless overridden. */
    default CoroutineContext getContext() {
        return CoroutineContext.EMPTY;
    }
}
