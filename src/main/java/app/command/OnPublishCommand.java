/*
 * Publish command of fixed type 6 with no fields of its own; its serialization only delegates to
 * OnReceiveCommand.
 */
package app.command;

import push.client.CommandParams;

public final class OnPublishCommand extends OnReceiveCommand {
    public OnPublishCommand() {
        super(6);
    }

    @Override
    protected final void writeTo(CommandParams params) {
        super.writeTo(params);
    }

    @Override
    protected final void readFrom(CommandParams params) {
        super.readFrom(params);
    }

    @Override
    public final String toString() {
        return "OnPublishCommand";
    }
}
