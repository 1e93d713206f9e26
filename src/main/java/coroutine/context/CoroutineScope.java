package coroutine.context;

import coroutinecore.CoroutineContext;

/**
 * Where blocks are started: its context's Job becomes the parent of their jobs, its dispatcher
 * runs them.
 */
public final class CoroutineScope {
    private final CoroutineContext coroutineContext;

    public CoroutineScope(CoroutineContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    public CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }
}
