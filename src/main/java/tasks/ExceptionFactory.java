package tasks;

/** Builds the exceptions that TaskImpl throws. */
final class ExceptionFactory {

  private ExceptionFactory() {
  }

  /** The exception for a set call on a completed task, naming the outcome it already has. */
  static IllegalStateException alreadyComplete(Task<?> task) {
    String outcome;
    if (task.isCanceled()) {
      outcome = "cancellation";
    } else if (task.getException() != null) {
      outcome = "failure";
    } else {
      outcome = "result " + task.getResult();
    }
    return new IllegalStateException("Task is already complete with " + outcome);
  }
}
