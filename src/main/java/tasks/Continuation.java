/*
 * Maps a finished task's result to the next task and may throw.
 */
package tasks;

public interface Continuation<TResult, TContinuationResult> {

  Task<TContinuationResult> then(TResult result) throws Exception;

}
