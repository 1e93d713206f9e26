package com.xiaomi.mipush.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.push.service.IdGenerator;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.ChannelManager;
import com.xiaomi.push.service.ConfigMessageHandler;
import com.xiaomi.push.service.KeepAliveManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.Logger;
import app.push2.BaseConnection;
import app.push2.BasicProtocol;
import app.push2.MessageType;
import app.push2.Packet;
import app.push2.ProtocolException;
import app.push2.ProtocolRecord;
import app.push2.PushActionNotification;
import app.push2.PushBlob;
import app.push2.PushMetaInfo;
import app.push2.PushTarget;
import app.push2.ThriftDeserializer;
import app.push2.ThriftSerializer;
import pushcore.RegisterRequest;
import pushcore.RequestResult;
import pushcore.UnregisterRequest;

/**
 * The app's side of XMPushService, which runs in the app's process: it binds the service, opens
 * the push channel (XMPushService.PUSH_CHID; user the package, token this client's id) and sends
 * the requests and messages as records on it. What cannot go out yet (not bound, channel not
 * bound, connection down) is queued and sent once the channel is bound again. The push server's
 * answers come back on the channel and go to PushMessageHandler.handleResult.
 */
public class PushServiceClient implements ServiceConnection, BaseConnection.PacketListener {
    private static PushServiceClient instance;
    private final Context context;
    private final String token = ConfigMessageHandler.getClientId();
    /** Records waiting to be sent, in order. */
    private final List<Pending> pending = new ArrayList<>();
    private XMPushService service;
    private boolean binding;

    /** A record of a kind, and what to run once the service took it (or null). */
    private static final class Pending {
        final MessageType type;
        final byte[] data;
        final Runnable onSent;

        Pending(MessageType type, byte[] data, Runnable onSent) {
            this.type = type;
            this.data = data;
            this.onSent = onSent;
        }
    }

    private PushServiceClient(Context context) {
        this.context = context;
    }

    public static synchronized PushServiceClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushServiceClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Binds the service unless bound or binding. */
    public synchronized void connect() {
        if (service == null && !binding) {
            binding = context.bindService(new Intent(context, XMPushService.class), this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (this) {
            binding = false;
            if (!(binder instanceof XMPushService.LocalBinder)) {
                Logger.errorLog("push service not in this process: " + name);
                return;
            }
            service = ((XMPushService.LocalBinder) binder).getService();
            service.addReceiver(this);
        }
        ChannelManager.ClientLogin login = service.getChannel(XMPushService.PUSH_CHID);
        if (login == null) {
            login = service.bind(XMPushService.PUSH_CHID, context.getPackageName(), token);
        }
        login.addBindStateListener((from, to, reason) -> {
            if (to == ChannelManager.BindState.binded) {
                processPendingRequests();
            }
        });
        processPendingRequests();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    /** Sends what is queued, in order, as far as the service takes it; binds the service first. */
    public void processPendingRequests() {
        List<Runnable> sent = new ArrayList<>();
        synchronized (this) {
            if (service == null) {
                connect();
                return;
            }
            while (!pending.isEmpty() && service.send(XMPushService.PUSH_CHID, pending.get(0).type, pending.get(0).data)) {
                Pending done = pending.remove(0);
                if (done.onSent != null) {
                    sent.add(done.onSent);
                }
            }
        }
        for (Runnable onSent : sent) {
            onSent.run();
        }
    }

    public boolean isConnected() {
        XMPushService current = service;
        return current != null && current.isConnected();
    }

    private void send(MessageType type, ProtocolRecord record, Runnable onSent) {
        try {
            byte[] data = new ThriftSerializer(new BasicProtocol.Factory()).serialize(record);
            synchronized (this) {
                pending.add(new Pending(type, data, onSent));
            }
        } catch (ProtocolException e) {
            Logger.error(e);
            return;
        }
        processPendingRequests();
    }

    /**
     * A request record of a kind (register, unregister, command, subscription). The meta
     * travels only with notifications.
     */
    public void sendRequest(ProtocolRecord request, MessageType type, PushMetaInfo meta) {
        send(type, request, null);
    }

    /** The register request; pkgUpdated (the SDK version changed or first run) is only logged. */
    public void sendRegister(RegisterRequest request, boolean pkgUpdated) {
        Logger.debug("register " + request.id + (pkgUpdated ? " after an SDK update" : ""));
        send(MessageType.Registration, request, null);
    }

    public void sendUnregister(UnregisterRequest request) {
        send(MessageType.UnRegistration, request, null);
    }

    /**
     * A message of the client (a notification); the meta of the message it is about, if any, goes
     * serialized in its binary extra. The channel ciphers every record, so encrypt changes nothing.
     */
    public void sendMessage(PushActionNotification message, MessageType type, boolean encrypt, PushMetaInfo meta) {
        send(type, withMeta(message, meta), null);
    }

    /**
     * As sendMessage, but only while the connection is up: nothing is queued. The message's own
     * requireAck tells the server whether to ack it.
     */
    public void sendMessageNow(PushActionNotification message, MessageType type, boolean encrypt, PushMetaInfo meta,
                               boolean needAck) {
        if (isConnected()) {
            send(type, withMeta(message, meta), null);
        } else {
            Logger.debug("not connected, message dropped: " + message.getId());
        }
    }

    /**
     * As sendMessage, the message addressed to an app (its target's user) and its notification id
     * in the extra "notification_id".
     */
    public void sendMessageWithTarget(PushActionNotification message, MessageType type, boolean encrypt,
                                      boolean isRequest, PushMetaInfo meta, boolean needAck, String notificationId,
                                      String appId) {
        PushTarget target = new PushTarget();
        target.userId = appId;
        message.target = target;
        message.putToExtra("notification_id", notificationId);
        send(type, withMeta(message, meta), null);
    }

    private PushActionNotification withMeta(PushActionNotification message, PushMetaInfo meta) {
        if (meta != null) {
            try {
                message.setBinaryExtraBytes(new ThriftSerializer(new BasicProtocol.Factory()).serialize(meta));
            } catch (ProtocolException e) {
                Logger.error(e);
            }
        }
        return message.setPackageName(context.getPackageName());
    }

    /** The app version is now the one the push server was told. */
    public void onClientInfoUpdated(Context context) {
        UserInfoManager.getInstance(context).saveAppVersion();
    }

    /**
     * A setting for the push server: a notification of the app of this type with these extras.
     * The key's state (SyncStateStore) is "syncing" until the service took it.
     */
    private void sendSetting(TokenKey key, String type, Map<String, String> extra) {
        PushActionNotification message = new PushActionNotification(IdGenerator.nextId(), false).setType(type)
                .setAppId(UserInfoManager.getInstance(context).getAppId()).setExtra(extra);
        if (key != null) {
            SyncStateStore.getInstance(context).setState(key, "syncing");
        }
        send(MessageType.Notification, withMeta(message, null),
                key == null ? null : () -> SyncStateStore.getInstance(context).setState(key, "synced"));
    }

    public void setPushDisabled(boolean disabled) {
        sendSetting(disabled ? TokenKey.DISABLE_PUSH : TokenKey.ENABLE_PUSH, disabled ? "disable_push" : "enable_push",
                new HashMap<>());
    }

    /**
     * Passes the token of another push system on (the type and the reason in the extras); context
     * is not used (the client's own is).
     */
    public void syncAssembleToken(Context context, TokenKey key, AssemblePushType type, String reason) {
        Map<String, String> extra = new HashMap<>();
        extra.put("assemble_push_type", type.name());
        extra.put("reason", reason);
        sendSetting(key, key.name().toLowerCase(), extra);
    }

    /** A topic's state for the push server. */
    public void updateState(String topic, String value) {
        Map<String, String> extra = new HashMap<>();
        extra.put(topic, value);
        sendSetting(null, "update_state", extra);
    }

    /** The service's keep-alive interval in seconds; -1 sets it back to the default. */
    public void setInterval(int seconds) {
        KeepAliveManager.getInstance(context).setInterval(seconds * 1000L);
    }

    /** Starts the service (it connects when not connected) and sends what is queued. */
    public void resume() {
        ServiceStarter.start(context);
        processPendingRequests();
    }

    @Override
    public void onPacket(Packet packet) {
    }

    /** The push server's answers on the push channel: each a RequestResult of its request's kind. */
    @Override
    public void onBlob(PushBlob blob) {
        if (blob.getChid() != Integer.parseInt(XMPushService.PUSH_CHID)) {
            return;
        }
        MessageType type;
        try {
            type = MessageType.valueOf(blob.getUserAddress());
        } catch (RuntimeException e) {
            return;
        }
        if (type == MessageType.Notification) {
            return;
        }
        RequestResult result = new RequestResult();
        try {
            new ThriftDeserializer(new BasicProtocol.Factory()).deserialize(result, blob.encryptPayload(token));
        } catch (ProtocolException e) {
            Logger.errorLog("bad result of " + type + ": " + e);
            return;
        }
        PushMessageHandler.handleResult(context, type, result);
    }
}
