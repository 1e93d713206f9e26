package app.push2;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.o00Oo00_2;

class PingCheckTask extends XMPushService.OooOOOO_2 {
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
    public String OooO00o() {
        return "check the ping-pong." + this.pingCount;
    }

    @Override
    public void OooO0O0() {
        Thread.yield();
        // Acts only if the connection is still up and the ping sent at time has gone unanswered;
        // otherwise the task does nothing.
        if (this.connection.isConnected() && !this.connection.isPingAnswered(this.time)) {
            o00Oo00_2.OooO0OO(this.connection.pushService).OooOOO0();
            this.connection.pushService.a(22, null);
        }
    }
}
