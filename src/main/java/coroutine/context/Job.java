package coroutine.context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A running block: active until it is cancelled or its block ends. Cancelling a job cancels its
 * children; a child that ends leaves its parent. Blocks see cancellation through isActive.
 */
public final class Job {
    private final List<Job> children = new CopyOnWriteArrayList<>();
    private final ChildHandle parentHandle;
    private volatile CancellationException cancellation;
    private volatile boolean completed;
    private Runnable body;

    /** A job under parent, or a root job when parent is null. A cancelled parent cancels it at once. */
    public Job(Job parent) {
        parentHandle = parent == null ? null : new ChildHandle(parent, this);
        if (parent != null) {
            parent.children.add(this);
            if (parent.isCancelled()) {
                cancel(parent.cancellation);
            }
        }
    }

    public List<Job> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /** The handle of this job in its parent; null for a root job. */
    public ChildHandle getParentHandle() {
        return parentHandle;
    }

    public boolean isActive() {
        return !completed && cancellation == null;
    }

    public boolean isCancelled() {
        return cancellation != null;
    }

    /**
     * Cancels this job and, with the same cause, its children. A null cause means a plain
     * cancellation. A job that is no longer active stays as it is.
     */
    public void cancel(CancellationException cause) {
        synchronized (this) {
            if (!isActive()) {
                return;
            }
            cancellation = cause != null ? cause : new CancellationException("Job was cancelled");
        }
        for (Job child : children) {
            child.cancel(cancellation);
        }
    }

    /** Runs the block of a lazily started job; false when it was started already or has none. */
    public boolean start() {
        Runnable run;
        synchronized (this) {
            run = body;
            body = null;
        }
        if (run != null) {
            run.run();
        }
        return run != null;
    }

    synchronized void setBody(Runnable body) {
        this.body = body;
    }

    /** Called when the job's block has ended: the job is done and leaves its parent. */
    void complete() {
        completed = true;
        if (parentHandle != null) {
            parentHandle.dispose();
        }
    }

    void removeChild(Job child) {
        children.remove(child);
    }
}
