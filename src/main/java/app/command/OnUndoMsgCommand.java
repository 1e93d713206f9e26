/*
 * Undo-message command of fixed type 20 that adds a message id and message type to the
 * OnVerifyCallBackCommand fields.
 */
package app.command;

import push.client.CommandParams;

public final class OnUndoMsgCommand extends OnVerifyCallBackCommand {
    /**
     * -1 means no id is set.
     */
    private long undoMsgId = -1;
    private int undoMsgType;

    public OnUndoMsgCommand() {
        super(20);
    }

    @Override
    protected final void writeTo(CommandParams params) {
        super.writeTo(params);
        params.putLong("undo_msg_v1", this.undoMsgId);
        params.putInt("undo_msg_type_v1", this.undoMsgType);
    }

    @Override
    protected final void readFrom(CommandParams params) {
        super.readFrom(params);
        // The current id is the fallback, so a missing key leaves -1 on a new command.
        this.undoMsgId = params.getLong("undo_msg_v1", this.undoMsgId);
        this.undoMsgType = params.getInt("undo_msg_type_v1", 0);
    }

    public final long getUndoMsgId() {
        return this.undoMsgId;
    }

    public final String getUndoMsgIdAsString() {
        // An id of 42 gives "42", while -1 gives null.
        return this.undoMsgId != -1 ? String.valueOf(this.undoMsgId) : null;
    }

    @Override
    public final String toString() {
        return "OnUndoMsgCommand";
    }
}
