/*
 * Receives the finished task whether it succeeded, failed or was canceled.
 */
package tasks;

public interface CompleteListener<TResult> {
  void onComplete(Task<TResult> task);
}
