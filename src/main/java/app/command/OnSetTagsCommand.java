/*
 * Tag result command whose type the caller passes in, carrying a list of tags and a list of error
 * messages that are serialized under content and error_msg after the OnReceiveCommand fields.
 */
package app.command;

import java.util.ArrayList;
import java.util.List;

import push.client.CommandParams;

public final class OnSetTagsCommand extends OnReceiveCommand {
    /**
     * Both lists stay null until readFrom fills them, and the getters return the stored lists
     * themselves, not copies.
     */
    private ArrayList<String> content = null;
    private ArrayList<String> errorMsg = null;

    public OnSetTagsCommand(int commandType) {
        super(commandType);
    }

    @Override
    protected final void writeTo(CommandParams params) {
        super.writeTo(params);
        params.putStringArrayList("content", this.content);
        params.putStringArrayList("error_msg", this.errorMsg);
    }

    @Override
    protected final void readFrom(CommandParams params) {
        super.readFrom(params);
        this.content = params.getStringArrayList("content");
        this.errorMsg = params.getStringArrayList("error_msg");
    }

    public final ArrayList<String> getContent() {
        return this.content;
    }

    public final List<String> getErrorMsg() {
        return this.errorMsg;
    }

    @Override
    public final String toString() {
        return "OnSetTagsCommand";
    }
}
