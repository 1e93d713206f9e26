package app.push2;

import android.os.SystemClock;

import com.xiaomi.push.service.XMPushService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.log.Logger;

/**
 * A connection of the push service to the push server of its configuration. connect opens the
 * socket and starts the protocol (onConnected); the protocol calls established once the server
 * answered the handshake. The same object connects again after each close; each close has a
 * reason code (e.g. 9 read error, 13 closed by the server, 22 ping unanswered).
 */
public abstract class Connection extends ConnectionState {
    static final int CONNECT_TIMEOUT_MS = 20000;
    /** How long a ping has for its answer before PingCheckTask closes the connection. */
    static final long PING_TIMEOUT_MS = 15000;

    public final XMPushService pushService;
    protected Socket socket;
    /** The server's challenge of the current connection (its handshake answer). */
    protected String challenge;
    /** Connects made so far, the current one included. */
    protected int connectionCounter;
    protected long lastWriteTime;
    private final ConnectionConfiguration config;
    private volatile long lastPingReceived = -1;
    private int pingCount;
    private boolean wasConnected = true;

    protected Connection(XMPushService pushService, ConnectionConfiguration config) {
        this.pushService = pushService;
        this.config = config;
    }

    public ConnectionConfiguration getConnectionConfig() {
        return config;
    }

    public boolean isConnected() {
        return status == CONNECTED;
    }

    /**
     * Opens the socket and starts the protocol; does nothing while connecting or connected.
     */
    public void connect() throws ChannelException {
        synchronized (this) {
            if (status != DISCONNECTED) {
                return;
            }
            status = CONNECTING;
            connectionCounter++;
            reconnectCount = wasConnected ? 0 : reconnectCount + 1;
            wasConnected = false;
            host = config.getHost() + ":" + config.getPort();
            connectionPoint = HttpUtils.getNetworkDescriptor(pushService);
        }
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnecting(this);
        }
        try {
            Socket s = new Socket();
            socket = s;
            s.connect(new InetSocketAddress(config.getHost(), config.getPort()), CONNECT_TIMEOUT_MS);
            onConnected();
        } catch (Exception e) {
            synchronized (this) {
                status = DISCONNECTED;
                closeSocket();
            }
            PushStats.reportException(host, e);
            for (ConnectionListener listener : connectionListeners) {
                listener.onConnectFailed(this, e);
            }
            throw new ChannelException("connect to " + host + " failed", e);
        }
    }

    /**
     * The server answered the handshake: the connection is made.
     */
    void established() {
        synchronized (this) {
            if (status != CONNECTING) {
                return;
            }
            status = CONNECTED;
            wasConnected = true;
        }
        Logger.debug("[Slim] connected to " + host);
        new StateRunnable(this, "http://" + host).run();
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnected(this);
        }
    }

    /**
     * Whether an answer to a ping came at or after time (SystemClock.elapsedRealtime).
     */
    public boolean isPingAnswered(long time) {
        return lastPingReceived >= time;
    }

    /**
     * Sends a ping now, then the pending connection-quality stats (PushStats.collectStatsBytes)
     * as SYNC/STATS on channel 0; PING_TIMEOUT_MS later the ping's answer is checked.
     */
    public void ping(boolean needToken) throws ChannelException {
        sendPing(needToken);
        byte[] stats = PushStats.collectStatsBytes();
        if (stats != null) {
            PushBlob blob = new PushBlob();
            blob.setChid(0);
            blob.setCommand("SYNC", "STATS");
            blob.setPayload(stats, null);
            writePacket(blob);
        }
    }

    protected void onPingSent() {
        PushStats.reportStatsIfDue();
        long time = SystemClock.elapsedRealtime();
        pushService.executeJob(new PingCheckTask(this, 3, time, ++pingCount), PING_TIMEOUT_MS);
    }

    protected void onPingReceived() {
        lastPingReceived = SystemClock.elapsedRealtime();
        PushStats.reportDefaultTiming();
    }

    public synchronized void disconnect(int reason, Exception e) {
        if (status != DISCONNECTED) {
            onDisconnected(reason, e);
        }
    }

    /**
     * Reading or writing failed: the service shuts the connection down in its job queue.
     */
    public void onError(int reason, Exception e) {
        if (status != DISCONNECTED) {
            pushService.executeJob(new ShutdownTask(this, 2, reason, e));
        }
    }

    protected void onDisconnected(int reason, Exception e) {
        status = DISCONNECTED;
        closedTime = SystemClock.elapsedRealtime();
        closeSocket();
        challenge = null;
        BlobCipher.setSessionKey(null);
        Logger.debug("[Slim] closed " + host + ", reason " + reason + ", " + e);
        for (ConnectionListener listener : connectionListeners) {
            listener.onClosed(this, reason, e);
        }
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
    }

    public abstract void sendPacket(com.xiaomi.push.service.ChannelManager.ClientLogin packet) throws ChannelException;

    public abstract void sendCommand(String cmd, String password) throws ChannelException;

    public abstract void sendPacketSync(Packet packet) throws ChannelException;

    public abstract void sendPackets(PushBlob[] blobs) throws ChannelException;

    public abstract void writePacket(PushBlob blob) throws ChannelException;

    protected abstract void onConnected();

    protected abstract void sendPing(boolean needToken) throws ChannelException;

    public abstract boolean supportsSlim();
}
