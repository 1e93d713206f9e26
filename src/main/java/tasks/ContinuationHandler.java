package tasks;

import java.util.concurrent.Executor;

/**
 * Queued on the upstream task by continueWith. Runs the continuation on its executor for every
 * outcome, then passes the outcome of the task the continuation returns to the sub-task.
 */
final class ContinuationHandler<TResult, TContinuationResult>
    implements
        CompletionHandler<TResult>,
        SuccessListener<TContinuationResult>,
        FailureListener,
        CancelListener {
  private final Executor executor;
  private final Continuation<TResult, TContinuationResult> continuation;
  private final TaskImpl<TContinuationResult> subTask;

  public ContinuationHandler(
      Executor executor,
      Continuation<TResult, TContinuationResult> continuation,
      TaskImpl<TContinuationResult> subTask) {
    this.executor = executor;
    this.continuation = continuation;
    this.subTask = subTask;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void handle(Task task) {
    executor.execute(new ContinueRunnable<TResult, TContinuationResult>(this, task));
  }

  @Override
  public final void onSuccess(TContinuationResult result) {
    subTask.setResult(result);
  }

  @Override
  public final void onFailure(Exception exception) {
    subTask.setException(exception);
  }

  @Override
  public final void onCanceled() {
    subTask.trySetCanceled();
  }

  static <TResult, TContinuationResult> Continuation<TResult, TContinuationResult> getContinuation(
      ContinuationHandler<TResult, TContinuationResult> handler) {
    return handler.continuation;
  }
}
