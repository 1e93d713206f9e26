/*
 * Bind result command that adds an app id, client id and client token to the OnReceiveCommand
 * fields, stored under app_id, client_id and client_token.
 */
package app.command;

import push.client.CommandParams;

public final class OnBindCommand extends OnReceiveCommand {
    private String appId;
    private String clientId;
    private String clientToken;

    public OnBindCommand(int commandType) {
        super(commandType);
    }

    @Override
    protected final void writeTo(CommandParams params) {
        // The parent's fields go into the same params first, so one CommandParams holds both sets
        // of keys.
        super.writeTo(params);
        params.putString("app_id", this.appId);
        params.putString("client_id", this.clientId);
        params.putString("client_token", this.clientToken);
    }

    @Override
    protected final void readFrom(CommandParams params) {
        // The parent's fields are restored before the bind-specific ones, mirroring writeTo.
        super.readFrom(params);
        this.appId = params.getString("app_id");
        this.clientId = params.getString("client_id");
        this.clientToken = params.getString("client_token");
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getClientToken() {
        return this.clientToken;
    }

    @Override
    public final String toString() {
        return "OnBindCommand";
    }
}
