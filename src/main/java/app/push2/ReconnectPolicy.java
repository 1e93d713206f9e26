package app.push2;

import com.xiaomi.push.service.XMPushService;

/** The push service's reconnect back-off, as the stats read it. */
final class ReconnectPolicy {
    /** The first back-off step, ms (XMPushService doubles it per failed try). */
    static long getBaseDelayMs() {
        return XMPushService.RECONNECT_BASE_MS;
    }
}
