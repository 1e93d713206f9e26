package app.valnotix;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads the clip on a pool thread (the cached clip when none is readable) and always offers exactly
 * one RequestInfo, so the init request never waits for ever.
 */
class ClipQueryTask implements Runnable {
    final ActivityWakeUpRequest request;
    final LinkedBlockingQueue<RequestInfo> queue;

    ClipQueryTask(ActivityWakeUpRequest request, LinkedBlockingQueue<RequestInfo> queue) {
        this.request = request;
        this.queue = queue;
    }

    @Override
    public void run() {
        String value = null;
        try {
            ClipPayload clip = request.resolveConfig(request.getClipboardReader().getClip());
            request.getClipboardReader().setDirty(false);
            if (clip != null) {
                value = clip.hasType(2) ? clip.getHtml() : clip.getText();
            }
        } catch (Exception ignored) {
        } finally {
            queue.offer(new RequestInfo("", "", value));
        }
    }
}
