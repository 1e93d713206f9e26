/*
 * Unchecked wrapper that getResult throws, carrying a failed task's stored exception.
 */
package tasks;

public class TaskException extends RuntimeException {
  public TaskException(Throwable cause) {
    super(cause);
  }
}
