package app.push2;

import com.xiaomi.push.service.ChannelManager;

/**
 * The connection's commands as blobs: a channel bind and a command on channel 0.
 */
final class BlobCommands {
    private BlobCommands() {
    }

    /**
     * Binds a channel: BIND on its chid, from its user to the server's host, with its token.
     */
    static void sendPacket(ChannelManager.ClientLogin login, ConnectionConfiguration config, SlimConnection connection) throws ChannelException {
        PushBlob bind = new PushBlob();
        bind.setChid(Integer.parseInt(login.chid));
        bind.setCommand("BIND", null);
        bind.setAddress(0L, login.user, config.getHost());
        bind.setPayload(new IdMessage().setId(login.token).toByteArray(), null);
        connection.writePacket(bind);
    }

    /**
     * A command on channel 0, its (empty) payload under the password when one is given.
     */
    static void sendCommand(String cmd, String password, SlimConnection connection) throws ChannelException {
        PushBlob blob = new PushBlob();
        blob.setChid(0);
        blob.setCommand(cmd, null);
        blob.setPayload(new byte[0], password);
        connection.writePacket(blob);
    }
}
