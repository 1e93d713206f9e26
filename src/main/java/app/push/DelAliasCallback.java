/*
 * Runnable that carries the outcome of an alias deletion from DelTagsAliasTask and, when run,
 * hands it with the owner's context to the owner's callback.onDelAlias.
 */
package app.push;

import java.util.List;

final class DelAliasCallback implements Runnable {
    final DelTagsAliasTask owner;
    final int code;
    /**
     * Raw lists of alias names whose "ali/" prefix DelTagsAliasTask has already stripped.
     */
    final List aliases;
    final List failedAliases;
    final String sequence;

    DelAliasCallback(DelTagsAliasTask delTagsAliasTask, int code, List aliases, List failedAliases, String sequence) {
        owner = delTagsAliasTask;
        this.code = code;
        this.aliases = aliases;
        this.failedAliases = failedAliases;
        this.sequence = sequence;
    }

    @Override
    public final void run() {
        owner.callback.onDelAlias(owner.context, code, aliases, failedAliases, sequence);
    }
}
