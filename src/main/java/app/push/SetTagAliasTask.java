/*
 * Splits a tag and alias set result into applied and failed tags and applied and failed aliases by
 * their prefixes. It stores the applied ones in PushClientManager, reports a status code, and
 * posts one callback for each kind that appears. Tags are handled before aliases, so when both
 * appear, two notices and two callbacks go out in that order. If no entry carries a known prefix,
 * nothing is reported.
 */
package app.push;

import java.util.ArrayList;
import java.util.List;

import push.client.PushClientManager;
import push.client.PushCommand;
import client.ThreadHelper;
import app.command.OnSetTagsCommand;

final class SetTagAliasTask extends CallbackTask {
    SetTagAliasTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        OnSetTagsCommand onSetTagsCommand = (OnSetTagsCommand) pushCommand;
        List<String> content = onSetTagsCommand.getContent();
        List<String> errorMsg = onSetTagsCommand.getErrorMsg();
        ArrayList tags = new ArrayList<>();
        ArrayList aliases = new ArrayList<>();
        ArrayList failedTags = new ArrayList();
        ArrayList failedAliases = new ArrayList();
        int resultCode = onSetTagsCommand.getStatusMsgCode();
        String sequence = onSetTagsCommand.getReqId();
        // Entries are prefixed with "ali/" for aliases and "tag/" for tags
        if (content != null) {
            for (String entry : content) {
                if (entry.startsWith("ali/")) {
                    // String.replace removes every "ali/" in the entry, not only the leading one:
                    // "ali/x" gives "x". Entries with neither prefix are dropped.
                    aliases.add(entry.replace("ali/", ""));
                } else if (entry.startsWith("tag/")) {
                    tags.add(entry.replace("tag/", ""));
                }
            }
        }
        // Entries from getErrorMsg are split the same way into the failed lists, which reach only
        // the notices and the callbacks.
        if (errorMsg != null) {
            for (String failedEntry : errorMsg) {
                if (failedEntry.startsWith("ali/")) {
                    failedAliases.add(failedEntry.replace("ali/", ""));
                } else if (failedEntry.startsWith("tag/")) {
                    failedTags.add(failedEntry.replace("tag/", ""));
                }
            }
        }
        if (tags.size() > 0 || failedTags.size() > 0) {
            if (tags.size() > 0) {
                PushClientManager.getInstance().setTags(tags);
            }
            // Any failed tag replaces the status code with 10000 in this notice, while
            // SetTagsCallback still gets the original code. For example, one failed tag with code
            // 0 reports 10000 but posts 0.
            PushClientManager.getInstance().notifyStatusChanged(onSetTagsCommand.getReqId(), failedTags.size() > 0 ? 10000 : resultCode);
            ThreadHelper.post(new SetTagsCallback(this, resultCode, tags, failedTags, sequence));
        }
        if (aliases.size() > 0 || failedAliases.size() > 0) {
            if (aliases.size() > 0) {
                // Only the first alias is stored. With ["a", "b"], setAlias gets "a", while the
                // callback still receives both.
                PushClientManager.getInstance().setAlias((String) aliases.get(0));
            }
            // Failed aliases never change the reported code, unlike failed tags above.
            PushClientManager.getInstance().notifyStatusChanged(onSetTagsCommand.getReqId(), resultCode);
            ThreadHelper.post(new SetAliasCallback(this, resultCode, aliases, failedAliases, sequence));
        }
    }
}
