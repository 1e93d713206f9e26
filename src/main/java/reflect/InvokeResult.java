package reflect;

/**
 * Outcome of a reflective call: success and the returned value (null on failure).
 */
public final class InvokeResult {
    public final boolean success;
    public final Object value;

    public InvokeResult(boolean success, Object value) {
        this.success = success;
        this.value = value;
    }
}
