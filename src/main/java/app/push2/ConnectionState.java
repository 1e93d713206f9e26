package app.push2;

/**
 * What listeners and stats read of a connection: the server it goes to, the network it was made
 * on, when it last closed and how many tries the current connect took.
 */
public abstract class ConnectionState extends BaseConnection {
    static final int DISCONNECTED = 0;
    static final int CONNECTING = 1;
    static final int CONNECTED = 2;

    protected volatile int status = DISCONNECTED;
    /** "host:port" of the server. */
    protected String host;
    /** The network descriptor (HttpUtils.getNetworkDescriptor) when the connect started. */
    protected String connectionPoint = "";
    /** SystemClock.elapsedRealtime of the last close. */
    protected long closedTime;
    /** Tries before this connect since the last connection was made; 0 for the first. */
    protected int reconnectCount;

    public String getHost() {
        return host;
    }

    public String getConnectionPoint() {
        return connectionPoint;
    }

    public long getClosedTime() {
        return closedTime;
    }

    public int getReconnectCount() {
        return reconnectCount;
    }
}
