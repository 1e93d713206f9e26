package app.push2;

/**
 * Hears the states of a connection to the push server (added with
 * BaseConnection.addConnectionListener): a connect starts, fails, is made (the server answered
 * the handshake), or the connection closes with a reason code.
 */
public interface ConnectionListener {
    void onConnecting(ConnectionState connection);

    void onConnectFailed(ConnectionState connection, Exception e);

    void onConnected(ConnectionState connection);

    void onClosed(ConnectionState connection, int reason, Exception e);
}
