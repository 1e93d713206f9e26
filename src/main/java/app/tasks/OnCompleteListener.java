/*
 * Single callback that receives the finished PushTask; each implementation chooses how and where
 * to react.
 */
package app.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(PushTask task);
}
