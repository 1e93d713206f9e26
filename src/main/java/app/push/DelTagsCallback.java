package app.push;

import java.util.List;

/**
 * Delivers a tag delete result to the owning task's callback when posted.
 */
final class DelTagsCallback implements Runnable {
    final DelTagsAliasTask owner;
    /**
     * Holds the task's result code. The lists are the deleted tags and the failed tags.
     */
    final int requestId;
    final List tags;
    final List aliases;
    final String sequence;

    DelTagsCallback(DelTagsAliasTask delTagsAliasTask, int i, List list, List list2, String str) {
        owner = delTagsAliasTask;
        requestId = i;
        tags = list;
        aliases = list2;
        sequence = str;
    }

    @Override
    public final void run() {
        DelTagsAliasTask delTagsAliasTask = owner;
        delTagsAliasTask.callback.onDelTags(delTagsAliasTask.context, requestId, tags, aliases, sequence);
    }
}
