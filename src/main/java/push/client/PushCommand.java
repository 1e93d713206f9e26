package push.client;

import android.content.Intent;
import android.os.Bundle;

/**
 * A command between the app and the push app. Its type travels under EXTRA_COMMAND, its fields in
 * the same extras through writeTo/readFrom.
 */
public abstract class PushCommand {
    /** Extra key of the command type. */
    public static final String EXTRA_COMMAND = "command_type";
    /** Extra key of the package that sent the command. */
    public static final String EXTRA_SOURCE = "client_pkgname";

    private final int command;
    private String source;

    public PushCommand(int command) {
        this.command = command;
    }

    public final int getCommand() {
        return command;
    }

    /** The sending package as read from an intent; null for a command made here. */
    public final String getSource() {
        return source;
    }

    /** Commands report no support of their own unless they override this. */
    public boolean isSupported() {
        return false;
    }

    protected abstract void writeTo(CommandParams params);

    protected abstract void readFrom(CommandParams params);

    /** Puts the type, the source (if known) and the fields into the intent's extras. */
    public final void writeToIntent(Intent intent) {
        CommandParams params = new CommandParams(new Bundle());
        writeTo(params);
        params.putInt(EXTRA_COMMAND, command);
        if (source != null) {
            params.putString(EXTRA_SOURCE, source);
        }
        intent.putExtras(params.getBundle());
    }

    /** Reads the source and the fields from the intent's extras. */
    public final void readFromIntent(Intent intent) {
        CommandParams params = new CommandParams(intent.getExtras());
        source = params.getString(EXTRA_SOURCE);
        readFrom(params);
    }
}
