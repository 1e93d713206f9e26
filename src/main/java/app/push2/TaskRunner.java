/*
 * Static front for one shared ExecutorPool: execute wraps a Runnable in RunnableTask, submit
 * passes a task straight through, and schedule runs a task after a delay.
 */
package app.push2;

public class TaskRunner
{
  private static ExecutorPool executor = new ExecutorPool(true, 20);

  public static void execute(Runnable r)
  {
    executor.submit(new RunnableTask(r));
  }

  public static void submit(ExecutorPool.Task t)
  {
    executor.submit(t);
  }

  public static void schedule(ExecutorPool.Task task, long delay)
  {
    executor.schedule(task, delay);
  }
}
