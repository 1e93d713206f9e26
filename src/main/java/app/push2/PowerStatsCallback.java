/*
 * Listens for connection lifecycle events using the Context given at construction. Connecting and
 * connect-failed events are ignored. A close passes the host and error code to ConnectionStats,
 * and a successful connect is passed on without connection details.
 */
package app.push2;

import android.content.Context;

public class PowerStatsCallback implements ConnectionListener {

    private Context context;

    public PowerStatsCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onConnecting(ConnectionState connection) {
    }

    @Override
    public void onConnectFailed(ConnectionState connection, Exception e) {
    }

    @Override
    public void onClosed(ConnectionState connection, int errCode, Exception e) {
        ConnectionStats.recordClosed(context,connection.getHost(),errCode);
    }

    @Override
    public void onConnected(ConnectionState connection) {
        ConnectionStats.recordConnected(context);
    }

}
