package api.internal;

/**
 * Receives a result.
 */
public interface ResultCallback<R> {
    /**
     * Called with a result.
     *
     * @param result The result.
     */
    void onResult(R result);
}
