/*
 * Service job that, when run, checks whether the ping sent at the given time was answered, and
 * disconnects the push service if the connection is still up but no answer arrived.
 */
package app.push2;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.KeepAliveManager;

class PingCheckTask extends XMPushService.ServiceJob {
    final Connection connection;
    /**
     * The number of the ping checked; the int id is passed to the superclass.
     */
    final long pingCount;
    final long time;

    PingCheckTask(Connection connection, int id, long time, long pingCount) {
        super(id);
        this.connection = connection;
        this.time = time;
        this.pingCount = pingCount;
    }

    @Override
    public String getDescription() {
        return "check the ping-pong." + this.pingCount;
    }

    @Override
    public void execute() {
        Thread.yield();
        // Both conditions must hold, so a connection that is already down is left alone; otherwise
        // the keep-alive manager is told of the timeout before the disconnect with code 22.
        if (this.connection.isConnected() && !this.connection.isPingAnswered(this.time)) {
            KeepAliveManager.getInstance(this.connection.pushService).onPingTimeout();
            this.connection.pushService.disconnect(22, null);
        }
    }
}
