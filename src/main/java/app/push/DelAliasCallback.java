package app.push;

import java.util.List;

/**
 * Delivers an alias delete result to the owning task's callback when posted.
 */
final class DelAliasCallback implements Runnable {
    final DelTagsAliasTask owner;
    /**
     * Holds the task's result code. The lists are the deleted aliases and the failed aliases.
     */
    final int requestId;
    final List tags;
    final List aliases;
    final String sequence;

    DelAliasCallback(DelTagsAliasTask delTagsAliasTask, int i, List list, List list2, String str) {
        owner = delTagsAliasTask;
        requestId = i;
        tags = list;
        aliases = list2;
        sequence = str;
    }

    @Override
    public final void run() {
        DelTagsAliasTask delTagsAliasTask = owner;
        delTagsAliasTask.callback.onDelAlias(delTagsAliasTask.context, requestId, tags, aliases, sequence);
    }
}
