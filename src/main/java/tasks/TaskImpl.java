/*
 * Task whose state changes once, under a private lock, from incomplete to completed with a result,
 * an exception or cancellation. Each setter releases the lock before draining the handler queue.
 * Each registration enqueues a handler, then drains if the task is already complete, so a handler
 * runs whether it was added before or after completion. Handlers check the task's state to decide
 * whether to post their listener.
 */
package tasks;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import util.Preconditions;

/** Concrete implementation of the tasks spec. */
final class TaskImpl<TResult> extends Task<TResult> {

  /* lock used on internal getters/setters */
  private final Object lock = new Object();
  /**
   * Holds the handlers for all listeners and continuations; drain polls each one, so it is handled
   * at most once.
   */
  private final HandlerQueue listeners = new HandlerQueue();

  private boolean completed;
  /**
   * Volatile so isCanceled and throwIfCanceled can read it without taking the lock.
   */
  private volatile boolean canceled;

  private Exception exception;
  /**
   * Stored as Object because the setters accept any value; getResult casts it back unchecked.
   */
  private Object result;

  /** Throws CancellationException if the Task is canceled. */
  private void throwIfCanceled() {
    if (canceled) {
      throw new CancellationException("Task is already canceled.");
    }
  }

  /** Throws IllegalStateException if the task is not yet complete. */
  private void throwIfNotComplete() {
    Preconditions.checkState(completed, "Task is not yet complete");
  }

  /** Throws if the Task is complete, including cancellation. */
  private void throwIfComplete() {
    if (completed) {
      throw ExceptionFactory.alreadyComplete(this);
    }
  }

  /** Drains the listener queue if the Task is complete. */
  private void notifyListeners() {
    // Completion is read under the lock, but draining happens outside it, so the lock is not held
    // while handlers, and listeners on a direct executor, run.
    synchronized (lock) {
      if (!completed) {
        return;
      }
    }
    listeners.drain(this);
  }

  @Override public final boolean isComplete() {
    synchronized (lock) {
      return completed;
    }
  }

  @Override public final boolean isCanceled() {
    return canceled;
  }

  @Override public final boolean isSuccessful() {
    synchronized (lock) {
      // A completed task with no exception and no cancellation counts as successful, even with a
      // null result.
      return completed && !canceled && exception == null;
    }
  }

  @SuppressWarnings("unchecked")
  @Override public final TResult getResult() {
    synchronized (lock) {
      // Order matters: an incomplete task fails the state check, then cancellation throws
      // CancellationException, then a stored failure is thrown wrapped in TaskException. Only a
      // success returns the result.
      throwIfNotComplete();
      throwIfCanceled();
      if (exception != null) {
        throw new TaskException(exception);
      }
      return (TResult) result;
    }
  }

  @Override public final Exception getException() {
    synchronized (lock) {
      return exception;
    }
  }

  @Override public final Task<TResult> addOnSuccessListener(
      Executor executor,
      SuccessListener<? super TResult> listener) {
    listeners.enqueue(new SuccessHandler<>(executor, listener));
    // If the task is already complete, this drain runs the new handler at once; otherwise the
    // setter's later drain runs it.
    notifyListeners();
    return this;
  }

  @Override public final Task<TResult> addOnFailureListener(
      Executor executor,
      FailureListener listener) {
    listeners.enqueue(new FailureHandler(executor, listener));
    notifyListeners();
    return this;
  }

  @Override public final Task<TResult> addOnCompleteListener(
      Executor executor,
      CompleteListener<TResult> listener) {
    listeners.enqueue(new CompleteHandler<TResult>(executor, listener));
    notifyListeners();
    return this;
  }

  @Override public final Task<TResult> addOnCompleteListener(
      CompleteListener<TResult> listener) {
    // Defaults to the main-thread executor, so the listener runs later on the main thread.
    return
        addOnCompleteListener(TaskExecutors.mainThreadExecutor, listener);
  }

  @Override public final Task<TResult> addOnCanceledListener(
      Executor executor,
      CancelListener listener) {
    listeners.enqueue(new CancelHandler(executor, listener));
    notifyListeners();
    return this;
  }

  @Override public final
  <TContinuationResult> Task<TContinuationResult> continueWith(
      Executor executor,
      Continuation<TResult, TContinuationResult> continuation) {
    // The derived task is returned at once; the ContinuationHandler completes it later from the
    // continuation's outcome.
    TaskImpl<TContinuationResult> subTask = new TaskImpl<>();
    listeners.enqueue(
        new ContinuationHandler<>(executor, continuation, subTask));
    notifyListeners();
    return subTask;
  }

  /** Completes the Task with an exception; throws if already complete. */
  public final void setException(Exception exception) {
    Preconditions.checkNotNull(exception, "Exception must not be null");
    synchronized (lock) {
      // A second completion throws here. For example, setResult after trySetCanceled fails, where
      // trySetResult would return false.
      throwIfComplete();
      completed = true;
      this.exception = exception;
    }
    listeners.drain(this);
  }

  /** Completes the Task with a successful result; throws if already complete. */
  public final void setResult(Object result) {
    synchronized (lock) {
      throwIfComplete();
      completed = true;
      this.result = result;
    }
    listeners.drain(this);
  }

  /** Attempt to cancel the Task. */
  public final boolean trySetCanceled() {
    synchronized (lock) {
      if (completed) {
        return false;
      }
      completed = true;
      // Result and exception stay null, so isSuccessful is false and getException returns null for
      // a canceled task.
      canceled = true;
    }
    listeners.drain(this);
    return true;
  }

  /** Attempt to complete the Task with an exception. */
  public final boolean trySetException(Exception exception) {
    Preconditions.checkNotNull(exception, "Exception must not be null");
    synchronized (lock) {
      if (completed) {
        return false;
      }
      completed = true;
      this.exception = exception;
    }
    listeners.drain(this);
    return true;
  }

  /** Attempt to complete the Task with a successful result. */
  public final boolean trySetResult(Object result) {
    synchronized (lock) {
      if (completed) {
        return false;
      }
      completed = true;
      this.result = result;
    }
    listeners.drain(this);
    return true;
  }

}
