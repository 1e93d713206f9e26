/*
 * Waits for one connection result per ApiKey and then completes a single task. If every result
 * succeeded, the task gets the map of messages; if any failed, it gets an AvailabilityException
 * over all the results. The constructor fills in the expected keys, and recordResult counts down
 * until none remain.
 */
package api.internal;

import collection.ResultMap;

import com.google.android.gms.common.ConnectionResult;

import java.util.Map;
import java.util.Set;

import app.api.AvailabilityException;

import tasks.Task;
import tasks.TaskCompletionSource;

/**
 * A utility class for tracking independent connection results.
 */
public final class PendingResultTracker {
    private ResultMap<ApiKey<?>, ConnectionResult> connectionResults;
    private ResultMap<ApiKey<?>, String> messages;
    private TaskCompletionSource<Map<ApiKey<?>, String>> callback;
    private boolean hasFailure;
    private int remaining;

    /** Expects one result for each of the keys; the task completes once all have answered. */
    public PendingResultTracker(Iterable<? extends ApiKey<?>> apiKeys) {
        this.connectionResults = new ResultMap<>();
        this.messages = new ResultMap<>();
        this.callback = new TaskCompletionSource<>();
        for (ApiKey<?> key : apiKeys) {
            // Null marks a key that has not reported yet; the number of expected answers is taken
            // from the map afterwards.
            this.connectionResults.put(key, null);
        }
        this.remaining = this.connectionResults.size();
    }

    public final Task<Map<ApiKey<?>, String>> getTask() {
        return this.callback.getTask();
    }

    public final Set<ApiKey<?>> getApiKeys() {
        return this.connectionResults.keySet();
    }

    public final void recordResult(ApiKey<?> key, ConnectionResult result, String message) {
        this.connectionResults.put(key, result);
        this.messages.put(key, message);
        --this.remaining;
        if (!result.isSuccess()) {
            this.hasFailure = true;
        }

        // Example: with keys A and B, A succeeds and B fails. The second call brings remaining to
        // 0, and hasFailure makes the task fail.
        if (this.remaining == 0) {
            if (this.hasFailure) {
                AvailabilityException exception = new AvailabilityException(this.connectionResults);
                this.callback.setException(exception);
            } else {
                this.callback.setResult(this.messages);
            }

        }
    }
}
