/*
 * Producer side of a task. It owns a TaskImpl, completes it with a result or an exception, and
 * exposes it as a Task for consumers.
 */
package tasks;

/**
 * Simple class to create Tasks and supply their results.
 */
public class TaskCompletionSource<TResult> {
  private final TaskImpl<TResult> task = new TaskImpl<>();

  public void setException(Exception exception) {
    task.setException(exception);
  }

  public void setResult(TResult result) {
    task.setResult(result);
  }

  /**
   * Returns false instead of throwing when the task is already complete.
   */
  public boolean trySetException(Exception exception) {
    return task.trySetException(exception);
  }

  public boolean trySetResult(TResult result) {
    return task.trySetResult(result);
  }

  public Task<TResult> getTask() {
    return task;
  }

}
