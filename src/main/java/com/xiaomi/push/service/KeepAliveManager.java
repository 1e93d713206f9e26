package com.xiaomi.push.service;

import android.content.Context;

/**
 * The push service's keep-alive: pings go out every interval while connected. Each ping that
 * went unanswered (onPingTimeout) halves the interval, down to a quarter of the first.
 */
public class KeepAliveManager {
    /** The first keep-alive interval, ms. */
    static final long PING_INTERVAL_MS = 240000;

    private static KeepAliveManager instance;
    private int timeouts;
    private long first = PING_INTERVAL_MS;

    public static synchronized KeepAliveManager getInstance(Context context) {
        if (instance == null) {
            instance = new KeepAliveManager();
        }
        return instance;
    }

    /** Marks a ping that went unanswered. */
    public synchronized void onPingTimeout() {
        timeouts++;
    }

    /** Sets the first interval, ms; 0 or less sets back PING_INTERVAL_MS. */
    public synchronized void setInterval(long ms) {
        first = ms > 0 ? ms : PING_INTERVAL_MS;
    }

    /** The keep-alive interval now, ms. */
    public synchronized long interval() {
        return first >> Math.min(timeouts, 2);
    }
}
