package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.push.service.IdGenerator;
import com.xiaomi.push.service.XMPushService;

import app.log.Logger;
import app.push2.BasicProtocol;
import app.push2.ClientReportHelper;
import app.push2.MessageType;
import app.push2.ProtocolException;
import app.push2.PushActionNotification;
import app.push2.ThriftSerializer;
import push.ClientUploadDataItem;

/**
 * Sends the client reports of the app through the push client: each item as a notification of
 * type XMPushService.UPLOAD_TYPE carrying it in its binary extra, queued like any other message
 * while the push channel is down.
 */
public class ClientReportSender implements ClientReportHelper.ReportSender {
    @Override
    public void send(Context context, ClientUploadDataItem item) {
        try {
            PushActionNotification message = new PushActionNotification(IdGenerator.nextId(), false)
                    .setType(XMPushService.UPLOAD_TYPE)
                    .setBinaryExtraBytes(new ThriftSerializer(new BasicProtocol.Factory()).serialize(item));
            PushServiceClient.getInstance(context).sendMessage(message, MessageType.Notification, false, null);
        } catch (ProtocolException e) {
            Logger.error(e);
        }
    }
}
