/*
 * Adapts a plain Runnable to an ExecutorPool.Task that just delegates run().
 */
package app.push2;

class RunnableTask extends ExecutorPool.Task
{
	final Runnable runnable;

	RunnableTask(Runnable runnable) {
		this.runnable = runnable;
	}

	public void run() {
		this.runnable.run();
	}
}
