/*
 * Stand-in for the device's system push app (package com.xiaomi.xmsf): its intake of the
 * client-upload items that com.xiaomi.push.service.ClientUploadSender delivers. It decodes each item with the
 * record layer and keeps it, so a run can read back what was uploaded. Set it with
 * ClientUploadSender.setIntake(new SystemPushApp()).
 */
package xmsf;

import android.content.Context;

import app.push2.BasicProtocol;
import app.push2.ProtocolException;
import app.push2.ThriftDeserializer;
import com.xiaomi.push.service.ClientUploadSender;
import java.util.ArrayList;
import java.util.List;
import push.ClientUploadDataItem;

public class SystemPushApp implements ClientUploadSender.Intake {
    private final List<ClientUploadDataItem> received = new ArrayList<>();

    @Override
    public synchronized void take(Context context, byte[] item) {
        ClientUploadDataItem decoded = new ClientUploadDataItem();
        try {
            new ThriftDeserializer(new BasicProtocol.Factory(item.length)).deserialize(decoded, item);
        } catch (ProtocolException e) {
            throw new IllegalArgumentException("not an upload item", e);
        }
        received.add(decoded);
    }

    /** The items taken so far, oldest first. */
    public synchronized List<ClientUploadDataItem> received() {
        return new ArrayList<>(received);
    }
}
