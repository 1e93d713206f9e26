/*
 * Carries a tag-setting result from SetTagAliasTask and, when run, passes the code, tags, failed
 * tags and sequence with the owner's context to onSetTags. The owner's callback is read when run,
 * not when the Runnable is built.
 */
package app.push;

import java.util.List;

/**
 * Delivers a tag set result to the owning task's callback when posted.
 */
final class SetTagsCallback implements Runnable {
    final SetTagAliasTask owner;
    final int code;
    final List tags;
    final List failedTags;
    final String sequence;

    SetTagsCallback(SetTagAliasTask setTagAliasTask, int code, List tags, List failedTags, String sequence) {
        owner = setTagAliasTask;
        this.code = code;
        this.tags = tags;
        this.failedTags = failedTags;
        this.sequence = sequence;
    }

    @Override
    public final void run() {
        owner.callback.onSetTags(owner.context, code, tags, failedTags, sequence);
    }
}
