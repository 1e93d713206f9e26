/*
 * Minimal task holding a result or exception plus completion listeners, all guarded by one lock.
 * Listeners added before completion are queued; notifyListeners later runs them and then drops the
 * list. Listeners added after completion run at once on the calling thread. A task counts as
 * successful only when it is completed with no exception, because isCanceled always returns false.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PushTask {
    public final Object lock = new Object();
    public List<OnCompleteListener<Object>> listeners = new ArrayList<>();
    public boolean completed;
    public Object result;
    public Exception exception;

    public final PushTask addOnCompleteListener(OnCompleteListener listener) {
        synchronized (this.lock) {
            if (!this.completed) {
                this.listeners.add(listener);
            } else {
                listener.onComplete(this);
            }
            return this;
        }
    }

    public final void notifyListeners() {
        synchronized (this.lock) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                OnCompleteListener<Object> listener = (OnCompleteListener) it.next();
                try {
                    listener.onComplete(this);
                } catch (RuntimeException ex) {
                    // A runtime exception propagates unchanged, so the remaining listeners do not
                    // run and the list is not cleared; checked exceptions are wrapped.
                    throw ex;
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
            this.listeners = null;
        }
    }

    public final Exception getException() {
        synchronized (this.lock) {
            return exception;
        }
    }

    public final Object getResult() {
        synchronized (this.lock) {
            if (exception != null) {
                // A stored exception surfaces as a RuntimeException wrapping it, not as a null
                // result.
                throw new RuntimeException(this.exception);
            }
            return result;
        }
    }

    public final boolean isSuccessful() {
        boolean successful = false;
        synchronized (this.lock) {
            if (this.completed) {
                if (!isCanceled()) {
                    if (this.exception == null) {
                        successful = true;
                    }
                }
            }
            return successful;
        }
    }

    public final boolean isCanceled() {
        synchronized (lock) {
            return false;
        }
    }
}
