package coroutinecore;

import java.util.concurrent.Executor;

import coroutine.context.Job;

/**
 * What a block runs with: its Job and the dispatcher that runs it (null: the calling thread).
 * Immutable.
 */
public final class CoroutineContext {
    public static final CoroutineContext EMPTY = new CoroutineContext(null, null);

    private final Job job;
    private final Executor dispatcher;

    public CoroutineContext(Job job, Executor dispatcher) {
        this.job = job;
        this.dispatcher = dispatcher;
    }

    public Job getJob() {
        return job;
    }

    public Executor getDispatcher() {
        return dispatcher;
    }

    /** This context with the elements that other sets (not null) put in their place. */
    public CoroutineContext plus(CoroutineContext other) {
        return new CoroutineContext(other.job != null ? other.job : job, other.dispatcher != null ? other.dispatcher : dispatcher);
    }
}
