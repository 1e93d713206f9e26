/*
 * Receives the stored exception of a task that finished by failing.
 */
package tasks;

public interface FailureListener {
  void onFailure(Exception exception);
}
