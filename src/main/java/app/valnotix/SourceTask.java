/*
 * Runs one ready provider on the executor and offers its RequestInfo to the queue drained by
 * buildParams; each normal run offers exactly one item.
 */
package app.valnotix;

import java.util.concurrent.LinkedBlockingQueue;

class SourceTask implements Runnable {
    final ActivityWakeUpRequest request;
    final LinkedBlockingQueue queue;
    final RequestParams params;

    SourceTask(ActivityWakeUpRequest request, LinkedBlockingQueue queue, RequestParams params) {
        this.request = request;
        this.queue = queue;
        this.params = params;
    }

    @Override
    public void run() {
        RequestInfo result = params.buildInfo();
        queue.offer(result);
    }
}
