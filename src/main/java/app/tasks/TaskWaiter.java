/*
 * Declares no methods; ExecutorCompletionListener casts it to LatchWaiter to reach its latch.
 */
package app.tasks;

public interface TaskWaiter {
}
