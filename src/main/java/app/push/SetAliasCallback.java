/*
 * Runnable that carries the outcome of an alias update from SetTagAliasTask and, when run, hands
 * it with the owner's context to the owner's callback.onSetAlias.
 */
package app.push;

import java.util.List;

final class SetAliasCallback implements Runnable {
    final SetTagAliasTask owner;
    final int code;
    /**
     * Raw lists of alias names whose "ali/" prefix SetTagAliasTask has already stripped.
     */
    final List aliases;
    final List failedAliases;
    final String sequence;

    SetAliasCallback(SetTagAliasTask setTagAliasTask, int code, List aliases, List failedAliases, String sequence) {
        owner = setTagAliasTask;
        this.code = code;
        this.aliases = aliases;
        this.failedAliases = failedAliases;
        this.sequence = sequence;
    }

    @Override
    public final void run() {
        owner.callback.onSetAlias(owner.context, code, aliases, failedAliases, sequence);
    }
}
