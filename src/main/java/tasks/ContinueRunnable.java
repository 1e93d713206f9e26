/*
 * Runs a continuation with the source task's result and routes every outcome to the handler. A
 * failed or canceled source, a thrown exception or a null return fails or cancels the derived
 * task, and otherwise the handler listens to the returned task.
 */
package tasks;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

final class ContinueRunnable<TResult, TContinuationResult> implements Runnable {
  final ContinuationHandler<TResult, TContinuationResult> holder;
  final Task<TResult> task;

  @Override public final void run() {
    Task<TContinuationResult> runTask;
    try {
      runTask = ContinuationHandler.getContinuation(holder).then(task.getResult());
    }
    catch (TaskException runEx) {
      // getResult wraps a stored failure in TaskException, so an IOException from the source
      // reaches onFailure unwrapped. A cause that is not an Exception passes the wrapper instead.
      Throwable cause = runEx.getCause();
      if (cause instanceof Exception) {
        holder.onFailure((Exception) cause);
      } else {
        holder.onFailure(runEx);
      }
      return;
    }
    catch (CancellationException cancelEx) {
      holder.onCanceled();
      return;
    }
    catch (Exception e) {
      holder.onFailure(e);
      return;
    }
    if (runTask == null) {
      holder.onFailure(new NullPointerException("Continuation returned null"));
      return;
    }

    // pipe results to the subtask listener
    Executor runner = TaskExecutors.directExecutor;
    // The direct executor forwards on the thread that completes runTask.
    runTask.addOnSuccessListener(runner, holder);
    runTask.addOnFailureListener(runner, holder);
    runTask.addOnCanceledListener(runner, holder);
  }

  ContinueRunnable(ContinuationHandler<TResult, TContinuationResult> holder, Task<TResult> task) {
    this.holder = holder;
    this.task = task;
  }
}
