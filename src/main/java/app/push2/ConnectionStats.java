package app.push2;

import android.content.Context;

import app.log.Logger;

/**
 * Disconnect and reconnect bookkeeping of the push connection (PowerStatsCallback). Only what
 * PowerStatsCallback calls is here, and it is only logged.
 */
public class ConnectionStats {

    public static void recordClosed(Context context, String host, int code) {
        Logger.debug("connection to " + host + " closed: " + code);
    }

    public static void recordConnected(Context context) {
        Logger.debug("connection made");
    }
}
