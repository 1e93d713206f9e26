/*
 * Worker for ActivityWakeUpRequest.buildParams: it offers one RequestInfo built from the runtime
 * app id, so the waiting loop counts it even when the id is empty.
 */
package app.valnotix;

import java.util.concurrent.LinkedBlockingQueue;

class ChannelQueryTask implements Runnable {
    final ActivityWakeUpRequest request;
    final LinkedBlockingQueue queue;

    ChannelQueryTask(ActivityWakeUpRequest request, LinkedBlockingQueue queue) {
        this.request = request;
        this.queue = queue;
    }

    @Override
    public void run() {
        String token = request.getRuntime().getAppId();
        RequestInfo info = new RequestInfo("", "", token);
        queue.offer(info);
    }
}
