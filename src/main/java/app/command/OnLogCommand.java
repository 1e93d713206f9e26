/*
 * Log command of fixed type 7 that carries text content, an integer log level and a server-log
 * flag on top of the OnReceiveCommand fields. The setters fill the fields that writeTo puts into
 * CommandParams, and readFrom restores the same three keys.
 */
package app.command;

import push.client.CommandParams;

public final class OnLogCommand extends OnReceiveCommand {
    private int logLevel = 0;
    private boolean serverLog = false;
    private String content;

    public OnLogCommand() {
        // The type is fixed at 7, so callers cannot pick another command type.
        super(7);
    }

    @Override
    protected final void writeTo(CommandParams params) {
        super.writeTo(params);
        params.putString("content", this.content);
        params.putInt("log_level", this.logLevel);
        params.putBoolean("is_server_log", this.serverLog);
    }

    @Override
    protected final void readFrom(CommandParams params) {
        super.readFrom(params);
        this.content = params.getString("content");
        // A missing log_level reads back as 0, the same as the field's default.
        this.logLevel = params.getInt("log_level", 0);
        this.serverLog = params.getBoolean("is_server_log");
    }

    public final void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public final void setServerLog(boolean serverLog) {
        this.serverLog = serverLog;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final int getLogLevel() {
        return this.logLevel;
    }

    public final String getContent() {
        return this.content;
    }

    public final boolean isServerLog() {
        return this.serverLog;
    }

    @Override
    public final String toString() {
        return "OnLogCommand";
    }
}
