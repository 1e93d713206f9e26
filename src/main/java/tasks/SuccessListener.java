package tasks;

/**
 * Callback for successful Task completion.
 */
public interface SuccessListener<TResult> {

  /**
   * Receives the task's result, which may be null.
   */
  void onSuccess(TResult result);

}
