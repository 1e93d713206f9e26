package com.xiaomi.push.service;

import app.log.Logger;
import app.push2.ChannelException;
import app.push2.Connection;
import app.push2.PushBlob;

/**
 * The push service's job that sends one blob on the current connection; a failed write closes
 * the connection (reason 10). Without a connection the blob is dropped.
 */
public class SendBlobJob extends XMPushService.ServiceJob {
    private final XMPushService service;
    private final PushBlob blob;

    public SendBlobJob(XMPushService service, PushBlob blob) {
        super(5);
        this.service = service;
        this.blob = blob;
    }

    @Override
    public String getDescription() {
        return "send blob " + blob;
    }

    @Override
    public void execute() {
        Connection connection = service.getConnection();
        if (connection == null || !connection.isConnected()) {
            Logger.errorLog("not connected, blob dropped: " + blob);
            return;
        }
        try {
            connection.writePacket(blob);
        } catch (ChannelException e) {
            service.disconnect(10, e);
        }
    }
}
