/*
 * Entry in a task's handler queue, invoked with the task once complete.
 */
package tasks;

interface CompletionHandler<TResult> {

  void handle(Task task);

}
