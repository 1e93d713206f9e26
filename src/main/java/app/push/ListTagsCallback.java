/*
 * Runnable that reads the status code, tags and request id from a list-tags result when run, and
 * hands them with the owner's context to the owner's callback.onListTags.
 */
package app.push;

import app.command.OnListTagCommand;

final class ListTagsCallback implements Runnable {
    final ListTagsTask owner;
    final OnListTagCommand result;

    ListTagsCallback(ListTagsTask listTagsTask, OnListTagCommand onListTagCommand) {
        owner = listTagsTask;
        result = onListTagCommand;
    }

    @Override
    public final void run() {
        owner.callback.onListTags(owner.context, result.getStatusMsgCode(), result.getTags(), result.getReqId());
    }
}
