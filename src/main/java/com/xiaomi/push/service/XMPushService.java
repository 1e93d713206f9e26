package com.xiaomi.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.log.Logger;
import app.push2.BaseConnection;
import app.push2.BasicProtocol;
import app.push2.ChannelException;
import app.push2.Connection;
import app.push2.ConnectionConfiguration;
import app.push2.ConnectionListener;
import app.push2.ConnectionState;
import app.push2.DotManager;
import app.push2.MessageType;
import app.push2.Packet;
import app.push2.PowerStatsCallback;
import app.push2.PowerStatsController;
import app.push2.ProtocolException;
import app.push2.PushActionNotification;
import app.push2.PushBlob;
import app.push2.PushStats;
import app.push2.SlimConnection;
import app.push2.ThriftSerializer;

/**
 * The SDK's push service. It keeps one connection (SlimConnection) to the push server that the
 * setting ConnectionConfiguration.SERVER_PROPERTY names, binds the channels its clients open
 * (after each connect again), sends their data, and hands on what the server sends: data blobs
 * to the receivers, config messages to ConfigMessageHandler. Its jobs (ServiceJob) run one at a time on
 * its job thread. A closed connection is opened again, at once and then after a back-off that
 * doubles from RECONNECT_BASE_MS. Client-upload items (ClientUploadSender) go out on the push channel.
 * It connects when started (onStartCommand) or bound; clients in the app's process reach it
 * through the binder that onBind returns.
 */
public class XMPushService extends Service implements ConnectionListener {
    /** The channel of the apps' push messages. */
    public static final String PUSH_CHID = "5";
    /** Notification type of a client-upload item (in its binary extra). */
    public static final String UPLOAD_TYPE = "upload_data";
    public static final long RECONNECT_BASE_MS = 1000;
    static final long RECONNECT_MAX_MS = 300000;

    /**
     * A job of the service, of a kind (an int); getDescription tells what it does, execute does it.
     */
    public abstract static class ServiceJob implements Runnable {
        protected final int type;

        protected ServiceJob(int type) {
            this.type = type;
        }

        public abstract String getDescription();

        public abstract void execute();

        @Override
        public final void run() {
            try {
                execute();
            } catch (RuntimeException e) {
                Logger.errorWithThrowable("job " + type + " failed: " + getDescription(), e);
            }
        }
    }

    /** A job from a description and a Runnable. */
    private static final class Job extends ServiceJob {
        private final String description;
        private final Runnable body;

        Job(int type, String description, Runnable body) {
            super(type);
            this.description = description;
            this.body = body;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public void execute() {
            body.run();
        }
    }

    /** What onBind returns: the service, for clients in its process. */
    public class LocalBinder extends Binder {
        public XMPushService getService() {
            return XMPushService.this;
        }
    }

    private final ChannelManager channels = new ChannelManager();
    private final List<BaseConnection.PacketListener> receivers = new CopyOnWriteArrayList<>();
    private ScheduledThreadPoolExecutor jobs;
    private SlimConnection connection;
    private volatile boolean stopped;
    private volatile int session;
    private int retries;

    @Override
    public void onCreate() {
        super.onCreate();
        jobs = new ScheduledThreadPoolExecutor(1, r -> {
            Thread thread = new Thread(r, "XMPushService jobs");
            thread.setDaemon(true);
            return thread;
        });
        jobs.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        ClientUploadSender.setIntake(this::upload);
        ConnectionConfiguration config = ConnectionConfiguration.fromSettings();
        if (config == null) {
            Logger.errorLog("no push server set (" + ConnectionConfiguration.SERVER_PROPERTY + ")");
            return;
        }
        connection = new SlimConnection(this, config);
        DotManager.getInstance().initialize(this);
        connection.addConnectionListener(DotManager.getTrafficMonitor());
        connection.addConnectionListener(this);
        connection.addConnectionListener(new PowerStatsCallback(this));
        PowerStatsController.startStats(this, connection);
        connection.addPacketListener(new BaseConnection.PacketListener() {
            @Override
            public void onPacket(Packet packet) {
                for (BaseConnection.PacketListener receiver : receivers) {
                    receiver.onPacket(packet);
                }
            }

            @Override
            public void onBlob(PushBlob blob) {
                received(blob);
            }
        }, null);
    }

    /** Connects when not connected. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (connection != null && !isConnected()) {
            connect(0);
        }
        return START_STICKY;
    }

    /** Connects as onStartCommand does. */
    @Override
    public IBinder onBind(Intent intent) {
        onStartCommand(intent, 0, 0);
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        stopped = true;
        ClientUploadSender.setIntake(null);
        if (connection != null) {
            PowerStatsController.stopStats(this, connection);
            executeJob(new Job(2, "stop", () -> connection.disconnect(0, null)));
        }
        jobs.shutdown();
        super.onDestroy();
    }

    /** Whether the connection is made (the server answered the handshake). */
    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    /** The connection; null when no push server is set. */
    public Connection getConnection() {
        return connection;
    }

    /** Queues a job. */
    public void executeJob(ServiceJob job) {
        executeJob(job, 0);
    }

    /** Queues a job to run after delayMs. */
    public void executeJob(ServiceJob job, long delayMs) {
        try {
            jobs.schedule(job, delayMs, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            Logger.debug("service stopped, job dropped: " + job.getDescription());
        }
    }

    /** Closes the connection with a reason code; it is opened again unless the service stopped. */
    public void disconnect(int reason, Exception e) {
        if (connection != null) {
            connection.disconnect(reason, e);
        }
    }

    /** Queues a blob to send (dropped while not connected). */
    public void send(PushBlob blob) {
        executeJob(new SendBlobJob(this, blob));
    }

    /**
     * Sends a record of a kind on a bound channel: a SECMSG blob, its sub-command the kind's name,
     * its payload the record's bytes under the channel's token. False when the channel is not bound.
     */
    public boolean send(String chid, MessageType type, byte[] record) {
        ChannelManager.ClientLogin login = channels.get(chid);
        if (login == null || login.getState() != ChannelManager.BindState.binded) {
            return false;
        }
        PushBlob blob = new PushBlob();
        blob.setChid(Integer.parseInt(chid));
        blob.setCommand("SECMSG", type.name());
        blob.setPayload(record, login.token);
        send(blob);
        return true;
    }

    /**
     * Opens a channel: keeps its login and binds it now when connected, and after each connect.
     */
    public ChannelManager.ClientLogin bind(String chid, String user, String token) {
        ChannelManager.ClientLogin login = new ChannelManager.ClientLogin(chid, user, token);
        channels.put(login);
        if (isConnected()) {
            bind(login);
        }
        return login;
    }

    /** The login of a channel; null when none was opened. */
    public ChannelManager.ClientLogin getChannel(String chid) {
        return channels.get(chid);
    }

    /**
     * Adds a receiver of what the server sends on the channels (channel 0 stays with the service).
     */
    public void addReceiver(BaseConnection.PacketListener receiver) {
        receivers.add(receiver);
    }

    private void bind(ChannelManager.ClientLogin login) {
        executeJob(new Job(7, "bind channel " + login.chid, () -> {
            login.setState(ChannelManager.BindState.binding, 0);
            PushStats.dispatchToService(this, login);
            try {
                connection.sendPacket(login);
            } catch (ChannelException e) {
                disconnect(10, e);
            }
        }));
    }

    private void received(PushBlob blob) {
        if (blob.getChid() == 0) {
            // the sub-command is kept under the meta's token
            if ("SYNC".equals(blob.getCommand()) && "CONF".equals(blob.getUserAddress())) {
                ConfigMessageHandler.getInstance().apply(this, blob.getEncryptedPayload());
            }
        } else if ("BIND".equals(blob.getCommand())) {
            ChannelManager.ClientLogin login = channels.get(String.valueOf(blob.getChid()));
            if (login != null) {
                login.setState(ChannelManager.BindState.binded, 0);
            }
        } else {
            for (BaseConnection.PacketListener receiver : receivers) {
                receiver.onBlob(blob);
            }
        }
    }

    /** The intake of client-upload items: each goes out as a notification on the push channel. */
    private void upload(Context context, byte[] item) {
        PushActionNotification notification = new PushActionNotification(UploadItemHelper.newId(), false)
                .setType(UPLOAD_TYPE).setPackageName(context.getPackageName()).setBinaryExtraBytes(item);
        try {
            if (!send(PUSH_CHID, MessageType.Notification, new ThriftSerializer(new BasicProtocol.Factory()).serialize(notification))) {
                Logger.errorLog("push channel not bound, upload item dropped");
            }
        } catch (ProtocolException e) {
            Logger.error(e);
        }
    }

    private void connect(long delayMs) {
        executeJob(new Job(1, "connect", () -> {
            try {
                connection.connect();
            } catch (ChannelException e) {
                Logger.debug(e.getMessage());
            }
        }), delayMs);
    }

    private synchronized void reconnect() {
        if (!stopped) {
            connect(retries == 0 ? 0 : Math.min(RECONNECT_BASE_MS << Math.min(retries - 1, 16), RECONNECT_MAX_MS));
            retries++;
        }
    }

    private void keepAlive(int forSession) {
        executeJob(new Job(6, "keep alive", () -> {
            if (forSession == session && isConnected()) {
                try {
                    connection.ping(false);
                } catch (ChannelException e) {
                    disconnect(10, e);
                }
                keepAlive(forSession);
            }
        }), KeepAliveManager.getInstance(this).interval());
    }

    @Override
    public void onConnecting(ConnectionState state) {
    }

    @Override
    public void onConnectFailed(ConnectionState state, Exception e) {
        reconnect();
    }

    @Override
    public void onConnected(ConnectionState state) {
        synchronized (this) {
            retries = 0;
        }
        keepAlive(++session);
        for (ChannelManager.ClientLogin login : channels.all()) {
            bind(login);
        }
    }

    @Override
    public void onClosed(ConnectionState state, int reason, Exception e) {
        for (ChannelManager.ClientLogin login : channels.all()) {
            login.setState(ChannelManager.BindState.unbind, reason);
        }
        reconnect();
    }
}
