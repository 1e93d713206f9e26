package app.push2;

/**
 * Where the push connection goes: the host and port of the push server, from the setting
 * SERVER_PROPERTY ("host:port"). No address is built in.
 */
public class ConnectionConfiguration {
    /** System property naming the push server as "host:port". */
    public static final String SERVER_PROPERTY = "push.slim.server";

    private final String host;
    private final int port;

    public ConnectionConfiguration(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * The configuration the setting gives; null when it is unset or not "host:port".
     */
    public static ConnectionConfiguration fromSettings() {
        String server = System.getProperty(SERVER_PROPERTY);
        int colon = server == null ? -1 : server.lastIndexOf(':');
        try {
            return colon > 0 ? new ConnectionConfiguration(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1))) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
