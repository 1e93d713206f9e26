package app.push;

import java.util.List;

/**
 * Delivers an alias set result to the owning task's callback when posted.
 */
final class SetAliasCallback implements Runnable {
    final SetTagAliasTask owner;
    /**
     * Holds the task's result code. The two lists are the successful and failed aliases.
     */
    final int requestId;
    final List tags;
    final List aliases;
    final String sequence;

    SetAliasCallback(SetTagAliasTask setTagAliasTask, int i, List list, List list2, String str) {
        owner = setTagAliasTask;
        requestId = i;
        tags = list;
        aliases = list2;
        sequence = str;
    }

    @Override
    public final void run() {
        SetTagAliasTask setTagAliasTask = owner;
        setTagAliasTask.callback.onSetAlias(setTagAliasTask.context, requestId, tags, aliases, sequence);
    }
}
