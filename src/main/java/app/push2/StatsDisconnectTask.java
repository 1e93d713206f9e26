/*
 * Carries one disconnection's details so that StatsSender.reportDisconnect can run as a Runnable
 * on another thread. Any exception from the report is logged at debug level and not rethrown.
 */
package app.push2;

import android.content.Context;

import app.log.Logger;

class StatsDisconnectTask implements Runnable {
    final int reason;
    final Context context;
    final long pingInterval;
    final String host;
    final String wifiDigest;
    final int netType;
    final long disconnectionTime;
    final boolean netAvailable;
    final int xmsfVc;

    @Override
    public void run() {
        try {
            StatsSender.reportDisconnect(context, host, netAvailable, pingInterval, reason, disconnectionTime, netType, wifiDigest, xmsfVc);
        } catch (Exception e) {
            Logger.debug("DisconnectStatsSP onDisconnection exception: " + e.getMessage());
        }
    }

    /**
     * Arguments are stored unchanged and handed to reportDisconnect in the same order.
     */
    StatsDisconnectTask(Context context, String host, boolean netAvailable, long pingInterval, int reason, long disconnectionTime, int netType, String wifiDigest, int xmsfVc) {
        this.context = context;
        this.host = host;
        this.netAvailable = netAvailable;
        this.pingInterval = pingInterval;
        this.reason = reason;
        this.disconnectionTime = disconnectionTime;
        this.netType = netType;
        this.wifiDigest = wifiDigest;
        this.xmsfVc = xmsfVc;
    }
}
