package com.xiaomi.push.service;

import android.content.Context;

import app.log.Logger;
import app.push2.BasicProtocol;
import app.push2.ThriftSerializer;
import push.ClientUploadDataItem;

/**
 * Delivers client-upload items: each is serialized with the record layer and handed to the push
 * service's intake, which uploads it. The intake is set with setIntake; with none set, items are
 * dropped.
 */
public class ClientUploadSender {
    private static volatile Intake intake;

    /** The receiving end of the serialized items. */
    public interface Intake {
        void take(Context context, byte[] item);
    }

    public static void setIntake(Intake receiver) {
        intake = receiver;
    }

    public static void send(Context context, ClientUploadDataItem item) {
        Intake receiver = intake;
        if (receiver == null) {
            Logger.errorLog("no push service intake, upload item dropped");
            return;
        }
        try {
            receiver.take(context, new ThriftSerializer(new BasicProtocol.Factory()).serialize(item));
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
