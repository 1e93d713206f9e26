/*
 * Called through the chosen executor after a task is canceled.
 */
package tasks;

public interface CancelListener {
  void onCanceled();
}
