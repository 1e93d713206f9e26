/*
 * Wraps a reconnection timestamp so that StatsSender.reportReconnect can run as a Runnable,
 * logging any exception at debug level instead of propagating it.
 */
package app.push2;

import android.content.Context;

import app.log.Logger;

class StatsReconnectTask implements Runnable {
    final Context context;
    final long timestamp;

    @Override
    public void run() {
        try {
            StatsSender.reportReconnect(context, timestamp);
        } catch (Exception e) {
            Logger.debug("DisconnectStatsSP onReconnection exception: " + e.getMessage());
        }
    }

    StatsReconnectTask(Context context, long timestamp) {
        this.context = context;
        this.timestamp = timestamp;
    }
}
