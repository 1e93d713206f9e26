/*
 * Completes a shared PushTask once, with either a result or an exception.
 */
package app.tasks;

public class TaskCompletionSource<TResult> {
    public final PushTask state = new PushTask();

    public void setException(Exception exception) {
        PushTask task = state;
        // Under the task lock, the first call wins. For example, setResult after setException
        // keeps the exception and notifies nobody. notifyAll wakes threads waiting on the lock,
        // and listeners run while the lock is still held.
        synchronized (task.lock) {
            if (!task.completed) {
                task.completed = true;
                task.exception = exception;
                task.lock.notifyAll();
                task.notifyListeners();
            }
        }
    }

    public void setResult(TResult result) {
        PushTask task = state;
        synchronized (task.lock) {
            if (!task.completed) {
                task.completed = true;
                task.result = result;
                task.lock.notifyAll();
                task.notifyListeners();
            }
        }
    }
}
