/*
 * Public contract for an asynchronous result. Callers query its state and outcome and attach
 * listeners, each run through a given executor once the task finishes. continueWith derives a new
 * task from this one's result.
 */
package tasks;

import java.util.concurrent.Executor;

/**
 * Result of an asynchronous operation, with listeners for its completion.
 */
public abstract class Task<TResult> {

  public abstract boolean isComplete();
  public abstract boolean isCanceled();
  public abstract boolean isSuccessful();
  public abstract Exception getException();
  public abstract TResult getResult();

  public abstract Task<TResult> addOnFailureListener(
      Executor executor,
      FailureListener listener);

  public abstract Task<TResult> addOnSuccessListener(
      Executor executor,
      SuccessListener<? super TResult> listener);

  public abstract <TContinuationResult> Task<TContinuationResult> continueWith(
      Executor executor,
      Continuation<TResult, TContinuationResult> continuation);

  public abstract Task<TResult> addOnCompleteListener(
      Executor executor,
      CompleteListener<TResult> listener);
  /**
   * Variant without an executor; TaskImpl runs the listener on the main thread.
   */
  public abstract Task<TResult> addOnCompleteListener(CompleteListener<TResult> listener);
  public abstract Task<TResult> addOnCanceledListener(
      Executor executor,
      CancelListener listener);
}
