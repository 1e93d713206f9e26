package coroutine.context;

/**
 * The link of a child job in its parent; dispose removes it, so the parent no longer cancels it.
 */
public final class ChildHandle {
    private final Job parent;
    private final Job child;

    ChildHandle(Job parent, Job child) {
        this.parent = parent;
        this.child = child;
    }

    public void dispose() {
        parent.removeChild(child);
    }
}
