/*
 * Rejection handler that only logs a warning naming the executor, when logging is enabled. The
 * rejected task is neither run nor rethrown, so submitters get no error.
 */
package app.valnotix;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class TaskRejectionLogger implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        if (Logger.enabled) {
            Logger.warn("Task rejected by " + executor.toString());
        }
    }
}
