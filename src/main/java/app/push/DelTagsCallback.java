/*
 * Runnable that carries the outcome of a tag deletion from DelTagsAliasTask and, when run, hands
 * it with the owner's context to the owner's callback.onDelTags.
 */
package app.push;

import java.util.List;

final class DelTagsCallback implements Runnable {
    final DelTagsAliasTask owner;
    final int code;
    /**
     * Raw lists of tag names whose "tag/" prefix has already been stripped.
     */
    final List tags;
    final List failedTags;
    final String sequence;

    DelTagsCallback(DelTagsAliasTask delTagsAliasTask, int code, List tags, List failedTags, String sequence) {
        owner = delTagsAliasTask;
        this.code = code;
        this.tags = tags;
        this.failedTags = failedTags;
        this.sequence = sequence;
    }

    @Override
    public final void run() {
        owner.callback.onDelTags(owner.context, code, tags, failedTags, sequence);
    }
}
