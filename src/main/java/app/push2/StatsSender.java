package app.push2;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Disconnect stats of the push connection, fed by StatsDisconnectTask and StatsReconnectTask: a
 * close opens a DisconnectStats, further closes before the next connect count into it, and the
 * connect finishes it and sends it as the event {@link #EVENT} through EventDispatcher.
 */
class StatsSender {
    static final String EVENT = "disconnection_stats";
    private static DisconnectStats pending;

    /**
     * A close of the connection to host for reason, at disconnectionTime (ms), with the network
     * available or not, its type (HttpUtils.getNetworkType), the keep-alive interval, the Wi-Fi
     * digest (null when unknown) and the version code of the system push app.
     */
    static synchronized void reportDisconnect(Context context, String host, boolean netAvailable, long pingInterval,
                                              int reason, long disconnectionTime, int netType, String wifiDigest,
                                              int xmsfVc) {
        if (pending != null) {
            pending.setCount(pending.getCount() + 1);
            return;
        }
        pending = new DisconnectStats();
        pending.setCount(1);
        pending.setHost(host);
        pending.setNetState(netAvailable ? 1 : 0);
        pending.setPingInterval(pingInterval);
        pending.setReason(reason);
        pending.setDisconnectionTime(disconnectionTime);
        pending.setNetType(netType);
        pending.setWifiDigest(wifiDigest);
        pending.setXmsfVc(xmsfVc);
    }

    /** The connection is made again at reconnectionTime (ms): the open stats are sent. */
    static synchronized void reportReconnect(Context context, long reconnectionTime) {
        DisconnectStats stats = pending;
        if (stats == null) {
            return;
        }
        pending = null;
        stats.setReconnectionTime(reconnectionTime);
        stats.setDuration(reconnectionTime - stats.getDisconnectionTime());
        stats.setConnectedNetType(HttpUtils.getNetworkType(context));
        stats.setAndroidVc(Build.VERSION.SDK_INT);
        Map<String, Object> params = new HashMap<>();
        params.put("count", stats.getCount());
        params.put("host", stats.getHost());
        params.put("net_state", stats.getNetState());
        params.put("reason", stats.getReason());
        params.put("ping_interval", stats.getPingInterval());
        params.put("net_type", stats.getNetType());
        params.put("wifi_digest", stats.getWifiDigest());
        params.put("connected_net_type", stats.getConnectedNetType());
        params.put("duration", stats.getDuration());
        params.put("disconnection_time", stats.getDisconnectionTime());
        params.put("reconnection_time", stats.getReconnectionTime());
        params.put("xmsf_vc", stats.getXmsfVc());
        params.put("android_vc", stats.getAndroidVc());
        EventDispatcher.getInstance().sendEvent(EVENT, params);
    }
}
