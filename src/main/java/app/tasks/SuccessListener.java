package app.tasks;

/**
 * Gets the finished task from ExecutorForwardingListener, on its executor.
 */
public interface SuccessListener<TResult> {
    void onTaskComplete(PushTask task);
}
