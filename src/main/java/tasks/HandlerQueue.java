package tasks;

import java.util.ArrayDeque;
import java.util.Queue;

/** Queue of Task completion handlers, drained each time the Task is notified. */
final class HandlerQueue {

  /**
   * Created lazily on the first enqueue. A drain before that returns at once.
   */
  private Queue<CompletionHandler<Object>> queue;
  private boolean draining; //false

  private final Object lock = new Object();


  @SuppressWarnings("unchecked")
  public final void enqueue(CompletionHandler handler) {
    synchronized (lock) {
      if (queue == null) {
        queue = new ArrayDeque<>();
      }
      queue.add(handler);
    }
  }

  public final void drain(Task task) {
    synchronized (lock) {
      // Only one thread drains at a time. A concurrent drain returns, and the active loop picks up
      // anything enqueued meanwhile.
      if (queue == null || draining) {
        return;
      }
      draining = true;
    }

    CompletionHandler<Object> handler;
    while (true) {
      synchronized (lock) {
        handler = queue.poll();
        if (handler == null) {
          draining = false;
          return;
        }
      }

      // Runs outside the lock so other threads can enqueue. Each handler is polled, so it is
      // handled once. If it throws, the flag is cleared and the rest are drained before the
      // exception reaches the caller.
      try {
        handler.handle(task);
      } catch (Throwable e) {
        synchronized (lock) {
          draining = false;
        }
        drain(task);
        throw e;
      }
    }
  }

}
