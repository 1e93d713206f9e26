package com.xiaomi.push.service;

import app.log.Logger;
import app.push2.ChannelException;
import app.push2.Connection;
import app.push2.PushBlob;

/**
 * The push service's job that sends one blob on the current connection; a failed write closes
 * the connection (reason 10). Without a connection the blob is dropped.
 */
public class o000O00O_2 extends XMPushService.OooOOOO_2 {
    private final XMPushService service;
    private final PushBlob blob;

    public o000O00O_2(XMPushService service, PushBlob blob) {
        super(5);
        this.service = service;
        this.blob = blob;
    }

    @Override
    public String OooO00o() {
        return "send blob " + blob;
    }

    @Override
    public void OooO0O0() {
        Connection connection = service.a_11();
        if (connection == null || !connection.isConnected()) {
            Logger.errorLog("not connected, blob dropped: " + blob);
            return;
        }
        try {
            connection.writePacket(blob);
        } catch (ChannelException e) {
            service.a(10, e);
        }
    }
}
