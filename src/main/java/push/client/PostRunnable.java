package push.client;

import push.common.PushLogger;

/**
 * What postAsync posts: hands the text to the report log. Nothing calls postAsync yet.
 */
final class PostRunnable implements Runnable {
    private final PushClientManager manager;
    private final String command;

    PostRunnable(PushClientManager manager, String command) {
        this.manager = manager;
        this.command = command;
    }

    @Override
    public void run() {
        PushLogger.reportInfo(manager.getContext(), command);
    }
}
