/*
 * Handles a list-tags result by casting the command and posting a ListTagsCallback. The result's
 * fields are read only when that callback runs.
 */
package app.push;

import push.client.PushCommand;
import client.ThreadHelper;
import app.command.OnListTagCommand;

final class ListTagsTask extends CallbackTask {
    ListTagsTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void execute(PushCommand pushCommand) {
        OnListTagCommand onListTagCommand = (OnListTagCommand) pushCommand;
        ThreadHelper.post(new ListTagsCallback(this, onListTagCommand));
    }
}
